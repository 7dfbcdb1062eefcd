/*
 * Binds GUI search to the E project nature and to the E plugin configuration singleton.
 */
package ro.evvono.edt.model.reflection.views;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractEGUISearchContributor;
import ro.evvono.edt.core.EPluginConfig;

public class EGUISearchContributor extends AbstractEGUISearchContributor {

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}
	
	@Override
	public String getNature() {
		// This is the same nature identifier that ESearchContributor returns.
		return "ro.evvono.edt.enature";
	}
	

}
