/*
 * General e settings page, built by passing the plugin singleton and a descriptive string to the
 * shared base page.
 */
package ro.evvono.edt.ui.preferences;

import ro.evvono.edt.base.ui.preferences.BaseEPreferencePage;
import ro.evvono.edt.core.EDTPlugin;

public class EDTPreferencePage extends BaseEPreferencePage {

    public EDTPreferencePage() {
        super(EDTPlugin.getDefault(), "General Settings for e Language Development Tools");
    }

}
