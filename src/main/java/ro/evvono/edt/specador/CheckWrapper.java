package ro.evvono.edt.specador;

import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfAssert;
import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * Wrapper for the checks of a struct: expects, check that actions and asserts.
 *
 */
public class CheckWrapper extends Wrapper {

	/**
	 * Null when built with the two-argument constructor; the package then comes from the resolver.
	 */
	private RfStruct enclosingStruct;

	public CheckWrapper(SpecadorModel model, RfNamedElement namedElement) {
		super(model, namedElement);
	}

	public CheckWrapper(SpecadorModel model, RfNamedElement namedElement, RfStruct enclosingStruct) {
		this(model, namedElement);
		this.enclosingStruct = enclosingStruct;
	}

	/**
	 * A check without a name in its declaration has no documentation entry of its own.
	 */
	public boolean isAnonymous() {
		// A null name and an empty name both count as anonymous.
		return namedElement.getName() == null || namedElement.getName().isEmpty();
	}

	/**
	 * Get the checked expression, as written in the source.
	 * 
	 * @return the expression, empty if unknown
	 */
	public String getExpression() {
		String expression = null;
		if (namedElement instanceof RfExpect) {
			expression = ((RfExpect) namedElement).getExpression();
		} else if (namedElement instanceof RfCheckThat) {
			expression = ((RfCheckThat) namedElement).getExpression();
		} else if (namedElement instanceof RfAssert) {
			expression = ((RfAssert) namedElement).getExpression();
		}
		// Other element kinds, or a check with no expression, give "".
		return expression == null ? "" : expression;
	}

	public String getEnclosingPackage() {
		// The enclosing struct's package wins over the resolver's answer.
		if (enclosingStruct != null) {
			return enclosingStruct.getPackageName();
		}
		return SpecadorELinkResolver.getInstance().getPackageName(namedElement);
	}

}
