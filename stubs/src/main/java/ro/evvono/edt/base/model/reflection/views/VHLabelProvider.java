/* Stand-in for the e base plug-in's Verification Hierarchy label provider. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.ui.views.lazy.views.verification.hierarchy.IVHLabelProvider;
import ro.evvono.edt.base.core.IEPluginConfig;

public class VHLabelProvider extends TypesViewLabelProvider implements IVHLabelProvider {

    public VHLabelProvider(IEPluginConfig pluginConfig) {
        super(pluginConfig);
    }
}
