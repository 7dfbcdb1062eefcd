/*
 * Edits the stored keywords as a tree of checkable entries. initGUI reads them from the plugin
 * preferences into fTreeSymbol and the viewer. performOk writes the viewer's elements back, saves
 * and notifies keyword listeners.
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
 * Preference page for Keywords. It has a tree where you can check/uncheck the keywords.
 * 
 *
 */
public class KeywordsPreferencePage extends TreePreferencePage {

	/**
	 * Root given to the viewer; replaced by both initGUI and performDefaults and read in
	 * performOk.
	 */
	TreeSymbol fTreeSymbol;
	
	public KeywordsPreferencePage() {
		super();
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(EDTPlugin.getDefault().getPreferenceStore());
	}
	
	@Override
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	@Override
    protected void initGUI() {   	
        fTreeSymbol = PrefConst.getTreeViewKeywords(EDTPlugin.getDefault(), false);
        fTreeViewer.setInput(fTreeSymbol);
    }
    
	@Override
	protected void performDefaults() {
		// Swaps only the displayed tree for the defaults; nothing is stored until performOk,
		// though listeners are notified now.
		fTreeSymbol = PrefConst.getTreeViewDefaultKeywords(EDTPlugin.getDefault(), false);

		fTreeViewer.setInput(fTreeSymbol);
		DVTHlUtils.notifyKeywordsListeners();
	}

	@Override
	public boolean performOk() {
		// Writes whatever elements the content provider yields for the current root, then saves;
		// accepting is never refused.
		PrefConst.setTreeViewKeywords(EDTPlugin.getDefault(), 
				((TreePreferencePage.TreeViewerContentProvider)fTreeViewer.getContentProvider()).getElements(fTreeSymbol));
		EDTPlugin.getDefault().savePreferences();
		DVTHlUtils.notifyKeywordsListeners();
		return true;
	}

}
