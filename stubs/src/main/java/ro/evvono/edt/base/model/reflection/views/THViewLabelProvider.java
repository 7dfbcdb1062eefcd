/* Stand-in for the e base plug-in's Type Hierarchy view label provider (types and, with members, their fields/methods/events). */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.edt.base.core.IEPluginConfig;

public class THViewLabelProvider extends TypesViewLabelProvider {

    public THViewLabelProvider(IEPluginConfig pluginConfig, boolean members) {
        super(pluginConfig);
    }
}
