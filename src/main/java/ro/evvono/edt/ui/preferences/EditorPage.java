/*
 * Editor settings page for e, built by passing the plugin singleton and a descriptive string to
 * the shared base page.
 */
package ro.evvono.edt.ui.preferences;

import ro.evvono.edt.base.ui.preferences.BaseEditorPage;
import ro.evvono.edt.core.EDTPlugin;

public class EditorPage extends BaseEditorPage {

    public EditorPage() {
        super(EDTPlugin.getDefault(), "General Settings for e-Language Editor");
    }

}
