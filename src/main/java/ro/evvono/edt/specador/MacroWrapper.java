/*
 * Exposes a macro to templates with its type as a lowercase key and its string literal as value.
 */
package ro.evvono.edt.specador;

import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfMacro;

public class MacroWrapper extends Wrapper {

	private RfMacro macro;
	
	public MacroWrapper(SpecadorModel model, RfMacro namedElement) {
		super(model, namedElement);
		macro = namedElement;
	}
	
	/**
	 * A null macro type maps to preprocessing; Contributor.getMacros groups macros by this value.
	 */
	public String getType() {
		String macroType = "";
		if (macro.getMacroType() == null) {
			macroType = "preprocessing";
		} else {
			macroType = macro.getMacroType().toLowerCase();
		}

		return macroType;
	}
	
	public String getValue() {
		String stringLiteral = macro.getStringLiteral();
		// A null literal yields an empty string.
		if (stringLiteral == null) {
			stringLiteral = "";
		}
		return stringLiteral;
	}
}
