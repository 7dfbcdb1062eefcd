/*
 * Edits the stored key phrases as a checkable tree. initGUI loads them from the plugin preferences
 * into fTreeSymbol and the viewer, and performDefaults swaps in the default tree. performOk writes
 * the viewer's elements back, saves and notifies keyword listeners.
 */
package ro.evvono.edt.ui.preferences.language;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

import ro.evvono.dvt.ui.editor.highlight.DVTHlUtils;
import ro.evvono.dvt.ui.preferences.language.TreePreferencePage;
import ro.evvono.dvt.ui.preferences.language.TreeSymbol;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;

/**
 * Keyphrase preference page
 *
 */
public class KeyphrasesPreferencePage extends TreePreferencePage {

	private TreeSymbol fTreeSymbol;
	
	public KeyphrasesPreferencePage() {
		super();
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(EDTPlugin.getDefault().getPreferenceStore());
	}
	
    @Override
    protected void initGUI() {
        fTreeSymbol = PrefConst.getTreeViewPhrases(EDTPlugin.getDefault(), false);
        fTreeViewer.setInput(fTreeSymbol);
    }

	
	@Override
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	@Override
	protected void performDefaults() {
		// Defaults only replace what the viewer shows; the store is written only in performOk,
		// though listeners are notified at once.
		fTreeSymbol = PrefConst.getTreeViewDefaultPhrases(EDTPlugin.getDefault(), false);
		fTreeViewer.setInput(fTreeSymbol);
		DVTHlUtils.notifyKeywordsListeners();
	}
	
	@Override
	public boolean performOk() {
		// Stores the elements the content provider returns for the current root, so defaults
		// loaded earlier are what get saved; always returns true.
		PrefConst.setTreeViewPhrases(EDTPlugin.getDefault(), 
				((TreePreferencePage.TreeViewerContentProvider)fTreeViewer.getContentProvider()).getElements(fTreeSymbol));
		EDTPlugin.getDefault().savePreferences();
		DVTHlUtils.notifyKeywordsListeners();
		return true;
	}

}
