package ro.evvono.edt.specador;

import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfArg;
import ro.evvono.edt.base.model.reflection.RfType;

/**
 * Wrapper for an argument of a method, as shown in the method's signature.
 *
 */
public class ArgumentWrapper extends Wrapper {

	/**
	 * Kept with its own type so getName needs no cast of the base's element.
	 */
	private RfArg argument;

	public ArgumentWrapper(SpecadorModel model, RfArg argument) {
		super(model, argument);
		this.argument = argument;
	}

	/**
	 * Get the argument as declared: its name and its type.
	 * 
	 * @return <code>name: type</code>, or the name alone if the type is unknown
	 */
	@Override
	public String getName() {
		RfType type = argument.getAssociatedType();
		if (type == null) {
			return argument.getName();
		}
		// For an argument count of type int this gives "count: int".
		return argument.getName() + ": " + type.getName();
	}

}
