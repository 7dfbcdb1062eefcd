/*
 * E-language contributor for the Coverage view that reports the E language kind, returns the E
 * plugin configuration singleton, and accepts only reflection tree wrappers.
 */
package ro.evvono.edt.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractECoverageViewContributor;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.core.EPluginConfig;

public class ECoverageViewContributor extends AbstractECoverageViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public boolean adaptsTo(Object adapted) {
		// Null and every other type of object fall through to false.
		if (adapted instanceof RfTreeElementWrapper) {
			return true;
		}
		return false;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

}
