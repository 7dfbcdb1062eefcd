/*
 * Holds the shared flags that decide how much of each statistic's hits is shown, and is the way
 * into the compliance report editor. getInstance creates the single shared instance lazily. run
 * either brings an already open report editor for the resource's project to the front and
 * maximizes it, or runs two project checks and then sets the limited and not-limited flags.
 * OVMComplianceStatistic.getHits and getNofHits read those flags, which are plain fields and keep
 * whatever run last set.
 */
package ro.evvono.edt.ovmcompliance;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.ovmcompliance.ui.OVMComplianceReportInput;

public class OVMComplianceManager {
	/**
	 * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
	 * non-null value also sees a fully built object.
	 */
	private static volatile OVMComplianceManager fInstance = null;
	private static final Object fSyncInstance = new Object();

	private boolean fNotLimited;

	private boolean fLimited;

	public static OVMComplianceManager getInstance() {
		if (fInstance == null) {
			synchronized (fSyncInstance) {
				if (fInstance == null) {
					fInstance = new OVMComplianceManager();
				}
			}
		}
		return fInstance;
	}

	public boolean isLimited() {
		return fLimited;
	}

	public boolean isNotLimited() {
		return fNotLimited;
	}

	public void setLimited(boolean limited) {
		fLimited = limited;
	}

	public void setNotLimited(boolean notLimited) {
		fNotLimited = notLimited;
	}

	/**
	 * Returns true only when no matching report editor is open and both project checks pass; it
	 * returns false when an open editor was reused, a check fails or any exception is thrown, and
	 * such an exception is logged.
	 */
	public boolean run(IResource resource, int xvmMode) {
		try {
			OVMComplianceReportInput editorInput = new OVMComplianceReportInput(resource.getProject(), xvmMode);

			try {
				// When there is no active window or page, these chained calls throw
				// NullPointerException; the catch below swallows it and run goes on as if no
				// editor were found.
				IEditorPart editorPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.findEditor(editorInput);
				if (editorPart != null) {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(editorPart);
					maximizeEditor(editorPart);
					return false;

				}
			} catch (NullPointerException e) {
				// IF NO EDITOR FOUND - NULL exception is called
			}

			boolean state = true;

			// A failing check returns before either flag is touched, so the flags keep the values
			// from the previous run.
			if (!DVTPlugin.getDefault().collect().c(resource.getProject(), "F65")) {
				return false;
			}

			//check if the editor should run in a limited version
			getInstance().setLimited(!state);
			if (!DVTPlugin.getDefault().collect().c(resource.getProject(), "F65")) {
				return false;
			}

			//check if the editor should run!
			getInstance().setNotLimited(state && !getInstance().isLimited());
			// Because state is true, a successful run always leaves isLimited false and
			// isNotLimited true.
			return true;
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
		return false;

	}

	/** maximizes the editor **/
	private void maximizeEditor(IWorkbenchPart editorPart) {
		try {
			if (editorPart == null) {
				return;
			}
			IWorkbenchPartSite site = editorPart.getSite();
			if (site == null) {
				return;
			}
			IWorkbenchPage page = site.getPage();
			if (page == null) {
				return;
			}
			// After activate in run, the page's active part is the editor, so maximizing the
			// active part reference maximizes it; a null site, page or reference just ends the
			// call.
			IWorkbenchPartReference partReference = page.getActivePartReference();
			if (partReference == null) {
				return;
			}
			page.setPartState(partReference, IWorkbenchPage.STATE_MAXIMIZED);

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}

	}
}
