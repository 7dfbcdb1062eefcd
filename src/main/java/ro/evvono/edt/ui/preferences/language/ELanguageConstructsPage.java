package ro.evvono.edt.ui.preferences.language;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import ro.evvono.edt.core.EDTPlugin;

/**
 * preference page for syntactic constructs
 */
public class ELanguageConstructsPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Constructor
	 */
	public ELanguageConstructsPage() {
		// Uses the plugin's own preference store, not the combined store used by the syntax
		// preview.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(EDTPlugin.getDefault().getPreferenceStore());
		setDescription("e Language Settings for Syntactic Constructs");
		// this page has no default and apply button
		noDefaultAndApplyButton();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite _parent) {
		// Overriding createContents without calling super means createFieldEditors is never run.
		// Returning null gives the page no control of its own.
		createHeader(_parent);
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench _workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	@Override
	protected void createFieldEditors() {
	}
	
	/** 
	 * This method is used to populate the content section of the page.
	 * 
	 * @param contents the composite to be used.
	 */
	private void createHeader(Composite contents)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Nothing is stored; returning true only lets the dialog close.
		return true;
	}
}
