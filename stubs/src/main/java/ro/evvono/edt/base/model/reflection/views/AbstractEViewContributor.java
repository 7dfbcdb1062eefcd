/* Stand-in for the e base plug-in's common base of the e contributors to the DVT views (language, plug-in configuration, elements handled). */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.ui.views.IDVTViewContributor;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEViewContributor implements IDVTViewContributor {

    public abstract IEPluginConfig getPluginConfig();
}
