/*
 * Outline preference page for e, built by passing both the plugin singleton and the e
 * configuration singleton to the shared base page.
 */
package ro.evvono.edt.ui.preferences;

import ro.evvono.edt.base.ui.preferences.BaseOutlinePreferencePage;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;

public class OutlinePreferencePage extends BaseOutlinePreferencePage {

    public OutlinePreferencePage() {
        super(EDTPlugin.getDefault(), EPluginConfig.getInstance());
    }
}
