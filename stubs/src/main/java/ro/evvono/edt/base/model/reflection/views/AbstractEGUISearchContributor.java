/* Stand-in for the e base plug-in's base of the e contributor to the DVT GUI search. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEGUISearchContributor {

    public abstract IEPluginConfig getPluginConfig();

    public abstract String getNature();
}
