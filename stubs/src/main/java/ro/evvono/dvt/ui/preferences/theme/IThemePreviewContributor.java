/*
 * Stand-in for the DVT platform's theme preview contributor: a language's colour preview on DVT's theme page.
 */
package ro.evvono.dvt.ui.preferences.theme;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore;

public interface IThemePreviewContributor {

    Control createLanguagePreviewer(Composite parent);

    Control getPreviewControl();

    String getLanguage();

    String getPluginId();

    Integer getPreviewOrderId();

    OverlayPreferenceStore getOverlayPreferenceStore();

    IPreferenceStore getPluginPreferenceStore();

    void cancelPreview();

    void updateBackground(Color color);
}
