/*
 * Stand-in for the e base plug-in's previewer updater: the preview draws with the page's working (overlay) values
 * over the plug-in's combined store and is redrawn when they change.
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;

import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;

public class ESourcePreviewerUpdater {

    public static void registerPreviewer(IEPluginConfig pluginConfig, final DVTPreviewSourceViewer viewer,
            ESourceViewerConfiguration configuration, final OverlayPreferenceStore overlayStore) {
        viewer.setPreferenceStore(new ChainedPreferenceStore(
                new IPreferenceStore[] { overlayStore, pluginConfig.getCombinedPreferenceStore() }));
        final IPropertyChangeListener listener = event -> viewer.invalidateTextPresentation();
        overlayStore.addPropertyChangeListener(listener);
        viewer.getTextWidget().addDisposeListener(event -> overlayStore.removePropertyChangeListener(listener));
    }
}
