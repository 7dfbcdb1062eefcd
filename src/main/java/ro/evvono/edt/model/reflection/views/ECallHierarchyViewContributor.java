/*
 * Plugs the E language into the call hierarchy view by reporting the E language kind, supplying
 * the E plugin configuration singleton, and accepting only reflection tree wrappers as input. The
 * caller and callee filter hooks are empty, so the wrapper passed to either is left untouched.
 */
package ro.evvono.edt.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractECallHierarchyViewContributor;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.core.EPluginConfig;

public class ECallHierarchyViewContributor extends AbstractECallHierarchyViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	/**
	 * e callhierarchy view can fetch information only using e reflection
	 */
	@Override
	public boolean adaptsTo(Object adapted) {
		// Either the concrete or the abstract reflection wrapper type qualifies; null and any
		// other object fail both instanceof tests and give false.
		if (adapted instanceof RfTreeElementWrapper
				|| adapted instanceof AbstractRfTreeElementWrapper) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * No filters are applied.
	 */
	@Override
	public void applyCallerFilters(IDVTElementWrapper elemWrapper) {

	}

	/**
	 * No filters are applied.
	 */
	@Override
	public void applyCalleeFilters(IDVTElementWrapper elemWrapper) {

	}

}
