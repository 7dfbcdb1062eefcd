/* Stand-in for the e base plug-in's base of the e contributor to the DVT Types view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractETypesViewContributor extends AbstractEViewContributor {

    protected final IEPluginConfig fPluginConfig;

    public AbstractETypesViewContributor(IEPluginConfig pluginConfig) {
        fPluginConfig = pluginConfig;
    }
}
