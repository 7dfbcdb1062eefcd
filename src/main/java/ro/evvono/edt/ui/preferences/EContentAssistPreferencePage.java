/*
 * Content assist preference page for e, built by passing the plugin singleton to the shared base
 * page.
 */
package ro.evvono.edt.ui.preferences;

import ro.evvono.edt.base.ui.preferences.BaseEContentAssistPreferencePage;
import ro.evvono.edt.core.EDTPlugin;

public class EContentAssistPreferencePage extends BaseEContentAssistPreferencePage {

    public EContentAssistPreferencePage() {
        super(EDTPlugin.getDefault());
    }

}
