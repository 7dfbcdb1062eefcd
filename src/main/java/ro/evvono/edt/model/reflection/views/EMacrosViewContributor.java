package ro.evvono.edt.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.views.DVTTreeElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.views.AbstractEMacrosViewContributor;
import ro.evvono.edt.base.model.reflection.views.ELanguageElement;
import ro.evvono.edt.core.EPluginConfig;

/**
 * Macro view contributor for EMacros
 * 
 */
public class EMacrosViewContributor extends AbstractEMacrosViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}
	
	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	/**
	 * This viewer can handle element that are instance of a RfNamed element,
	 * a element that has the same interface and also it has a RfNamedElement
	 *  
	 * If the adapted value is null or in can not be converted to a 
	 * RfNamedelement that returns false 
	 * 
	 */
	@Override
	public boolean adaptsTo(Object adapted) {
		// Named reflection elements and e language elements are accepted directly, without looking
		// inside them.
		if (adapted instanceof RfNamedElement || adapted instanceof ELanguageElement) {
			return true;
		} else if (adapted instanceof DVTTreeElementWrapper) {
			// A generic tree wrapper is accepted only when its reflection element is named; a null
			// reflection element fails instanceof and falls through to false.
			DVTTreeElementWrapper dvtTreeElem = (DVTTreeElementWrapper) adapted;
			if (dvtTreeElem.getRfElement() instanceof RfNamedElement) {
				return true;
			}
		}
		return false;
	}

}
