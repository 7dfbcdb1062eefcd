/*
 * E-language contributor for the Types view. Both the base constructor and getPluginConfig take
 * their configuration from EPluginConfig.getInstance(), and input is limited to reflection tree
 * wrappers.
 */
package ro.evvono.edt.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractETypesViewContributor;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.core.EPluginConfig;

/**
 * The ITypesViewContributor implementation for the e language.
 */
public class ETypesViewContributor extends AbstractETypesViewContributor {
	public ETypesViewContributor() {
		// The configuration must be passed up at construction, because the base class has no
		// constructor without arguments that is used here.
		super(EPluginConfig.getInstance());
	}

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public boolean adaptsTo(Object adapted) {
		// Null and any object that is not a reflection tree wrapper give false.
		if (adapted instanceof RfTreeElementWrapper) {
			return true;
		} else {
			return false;
		}
	}
}
