/* Stand-in for the e base plug-in's base label provider of the e view elements. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.ui.views.DVTBaseLabelProvider;
import ro.evvono.edt.base.core.IEPluginConfig;

public class ELabelProvider extends DVTBaseLabelProvider {

    protected final IEPluginConfig fPluginConfig;

    public ELabelProvider(IEPluginConfig pluginConfig) {
        fPluginConfig = pluginConfig;
    }
}
