/*
 * Typing preference page for e, built by passing the plugin singleton to the shared base page.
 */
package ro.evvono.edt.ui.preferences;

import ro.evvono.edt.base.ui.preferences.BaseETypingPreferencePage;
import ro.evvono.edt.core.EDTPlugin;

public class ETypingPreferencePage extends BaseETypingPreferencePage {

    public ETypingPreferencePage() {
		super(EDTPlugin.getDefault());
	}

}
