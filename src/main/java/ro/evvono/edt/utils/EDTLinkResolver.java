package ro.evvono.edt.utils;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.utils.EDTBaseLinkResolver;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * E link resolver.
 *
 */
public class EDTLinkResolver extends EDTBaseLinkResolver {
	/**
	 * Returns the language handled by this resolver.
	 *
	 * @return 	LanguageKind
	 * 			The language kind
	 */
	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}
	
	/**
	 * Ties the base resolver to the E reflection manager singleton, matching the E language kind
	 * above.
	 */
	@Override
	protected AbstractRfManager getRfManager() {
		return RfManager.getInstance();
	}
}
