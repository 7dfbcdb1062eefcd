package ro.evvono.edt.ui.editor;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

import ro.evvono.edt.ovmcompliance.XVMModeUtils;

/**
 * Viewer of an exported OVM/UVM compliance HTML report, declared under
 * {@link XVMModeUtils#OVM_HTML_VIEWER_ID} and {@link XVMModeUtils#UVM_HTML_VIEWER_ID}.
 * It is opened on the report's marker file ({@link XVMModeUtils#getHTMLReportFile(int)})
 * and shows the index page of the marker file's folder in a browser.
 */
public class XVMComplianceReportEditorBrowser extends EditorPart {

	private Browser fBrowser;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Any input is accepted here; its type is only relied on when the control is created.
		setSite(site);
		setInput(input);
	}

	@Override
	public void createPartControl(Composite parent) {
		// The input must be an IURIEditorInput with a file URI, or the cast or the File
		// constructor throws.
		File reportFile = new File(((IURIEditorInput) getEditorInput()).getURI());
		fBrowser = new Browser(parent, SWT.NONE);
		// The marker file itself is not shown: the browser opens the index.html that sits next to
		// it.
		fBrowser.setUrl(new File(reportFile.getParentFile(), "index.html").toURI().toString()); //$NON-NLS-1$
	}

	@Override
	public void setFocus() {
		// The browser exists only after createPartControl.
		fBrowser.setFocus();
	}

	/**
	 * The report is read-only: never dirty, so saving does nothing.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
