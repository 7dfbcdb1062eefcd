/*
 * Formatter preference page for e that reuses the shared formatter page and supplies the
 * e-specific pieces. It sets the plugin's preference store and the e formatting preferences
 * singleton, and provides the viewer configuration and document setup used by its preview.
 */
package ro.evvono.edt.ui.preferences;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;

import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;
import ro.evvono.dvt.ui.editor.formatter.preferences.CFPreferencesPage;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.ui.editor.EDocumentSetupParticipant;
import ro.evvono.edt.ui.editor.formatter.EFormattingPreferences;

public class EDTFormattingPreferencePage extends CFPreferencesPage {

    public EDTFormattingPreferencePage() {
        super();

        setPreferenceStore(EDTPlugin.getDefault().getPreferenceStore());

        // Assigns the e formatting preferences singleton to the inherited fPreferences field.
        fPreferences = EFormattingPreferences.getInstance();
    }

    @Override
    protected DVTSourceViewerConfiguration createPreviewSourceViewerconfiguration() {
        // The preview gets a reduced configuration with no hovers, hyperlinks or indentation
        // detection.
        return new EPreviewSourceViewerConfiguration();
    }

    @Override
    protected IDocumentSetupParticipant createPreviewDocumentSetupParticipant() {
        // Each call creates a new e document setup participant for the preview document.
        return new EDocumentSetupParticipant();        
    }
}
