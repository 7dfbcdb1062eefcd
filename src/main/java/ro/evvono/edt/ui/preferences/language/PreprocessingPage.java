/*
 * Edits the e preprocessor words as a plain list. initGUI loads keywordList from the plugin
 * preferences and performDefaults shows the defaults instead. performOk stores the current items
 * and saves.
 */
package ro.evvono.edt.ui.preferences.language;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

import ro.evvono.dvt.ui.preferences.language.ListPreferencePage;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;

/**
 * Preference page for e preprocessor keywords
 *
 */
public class PreprocessingPage extends ListPreferencePage {

    public void init(IWorkbench workbench) {
        setPreferenceStore(EDTPlugin.getDefault().getPreferenceStore());
    }

    @Override
    protected void initGUI() {
        keywordList.setItems(PrefConst.getEPreproc(EDTPlugin.getDefault()));
    }

    @Override
    protected Control createContents(Composite parent) {
        return super.createContents(parent);
    }

    @Override
    protected void performDefaults() {
        // Defaults replace the shown items only; the store is untouched until performOk.
        keywordList.setItems(PrefConst.getDefaultEPreproc(EDTPlugin.getDefault()));
    }

    @Override
    public boolean performOk() {
        // Writes the list exactly as shown, then saves; returns true in every case.
        PrefConst.setEPreproc(EDTPlugin.getDefault(), keywordList.getItems());
        EDTPlugin.getDefault().savePreferences();
        return true;
    }
}
