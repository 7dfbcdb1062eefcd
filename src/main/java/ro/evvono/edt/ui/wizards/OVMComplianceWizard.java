/*
 * Prepares a compliance review for the project that contains a given resource, then opens a report
 * editor for it. The constructor asks whether to build first, creates an OVMProject for the chosen
 * mode, lists its packages and creates the single package page, pre-selecting a package when the
 * choice is unambiguous. The page reads the list back through getPackagePageInput and stores the
 * user's pick in the shared OVMProject. performFinish schedules a job whose UI-thread step checks
 * a plugin condition, opens the report editor for the project and mode, and tries to maximize it.
 */
package ro.evvono.edt.ui.wizards;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.utils.DVTBuildUtils;
import ro.evvono.edt.ovmcompliance.OVMComplianceBuilder;
import ro.evvono.edt.ovmcompliance.OVMProject;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;
import ro.evvono.edt.ovmcompliance.ui.OVMComplianceReportInput;
import ro.evvono.edt.ui.wizards.actions.InterruptedBuildException;

public class OVMComplianceWizard extends Wizard implements INewWizard, IPageChangedListener {
	private OVMCompliancePackagePage fPackagePage;

	private IProject fProject;
	/**
	 * The mode selects the page title and image, the editor id, and the way the OVMProject is
	 * initialized.
	 */
	private int xvmMode;

	/**
	 * Stays null when no package page input was assigned, for instance with zero packages or after
	 * a logged exception.
	 */
	private ArrayList<String> fPackagePageInput;

	public OVMComplianceWizard(IResource resource, int aXVMMode)
			throws InterruptedBuildException {
		// With a null resource every field keeps its default, including the package page.
		if (resource == null) {
			return;
		}

		this.fProject = resource.getProject();
		xvmMode = aXVMMode;

		try {

			MessageDialog messageDialog = new MessageDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Project Build", null,
					"It is recommended to build the project before generating the Compliance Review report.",
					MessageDialog.WARNING, new String[] { "Build Now",
							"Skip" }, 0);
			int doBuild = messageDialog.open();

			// open returns the index of the pressed button, and 0 is "Build Now"; any other result
			// skips the build.
			if (doBuild == 0) {
				// build now...
				boolean buildOK = DVTBuildUtils.buildWithProgressDialog(fProject);
				if (!buildOK) {
					// A failed or cancelled build raises this exception, which the catch below
					// rethrows so that the caller can cancel the wizard.
					throw new InterruptedBuildException();
				}
			}

			// create new OVM project
			OVMProject ovmProject = OVMComplianceBuilder.getInstance()
					.initializeOVMProject(resource.getProject(), xvmMode);
			ArrayList<String> packages = ovmProject.getAllRelevantPackages();

			// create the fPackagePage (even if no package is present)
			fPackagePage = new OVMCompliancePackagePage(
					XVMModeUtils.getTitle(aXVMMode), XVMModeUtils
							.getWizardImageDescriptor(aXVMMode));

			// Exactly one package is selected automatically and the page is marked complete
			// without user input.
			if (packages.size() == 1) {
				// only one package is available so we will auto-select it
				ovmProject.setPackageName(packages.get(0));

				// required to validate the fPackagePage

				fPackagePage.setPageComplete(true);

				fPackagePage.setOVMProject(ovmProject);
				fPackagePageInput = packages;
			} else {
				// For example, ["core", "main"] selects "core"; the check is for "main" at the
				// second position only.
				if (packages.size() == 2 && packages.get(1).equals("main")) {
					/*
					 * Two packages are available: one 'regular' package and one
					 * 'main' package, so we can auto-select the first one.
					 */
					ovmProject.setPackageName(packages.get(0));

					fPackagePage.setPageComplete(true);
					fPackagePage.setOVMProject(ovmProject);
					fPackagePageInput = packages;
				} else {
					// several packages are available so we must let the user
					// choose one.

					if (packages.size() > 1) {
						// This false flag lasts only until the page's createControl runs, because
						// its setInput checks the first entry and revalidates.
						fPackagePage.setPageComplete(false);

						fPackagePage.setOVMProject(ovmProject);
						fPackagePageInput = packages;
					}
				}
			}
		} catch (InterruptedBuildException ex) {
			// re-throw this to notify the action to cancel the wizard.
			throw ex;
		} catch (Exception e) {
			// Other failures are only logged, so the wizard keeps whatever fields were set before
			// the exception.
			DVTLogger.INSTANCE.logError(e);
		}
	}

	public boolean performFinish() {

		Job complianceReviewJob = new Job("Compliance Review...") {
			protected IStatus run(IProgressMonitor monitor) {
				try {

					// The monitor reports its single unit of work straight away; the editor work
					// is queued to the UI thread below.
					monitor.subTask("Compliance Review for project: "
							+ fProject.getName());
					monitor.beginTask("Compliance Review for project: "
							+ fProject.getName(), 1);

					monitor.worked(1);
					monitor.done();

					// Opening an editor has to happen on the UI thread, so it is queued with
					// asyncExec and the job returns without waiting for it.
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							try {
								// When this check returns false, no editor is opened and nothing
								// is reported.
								if (DVTPlugin.getDefault().collect().c(fProject, "F65") == false) {
									return;
								}

								OVMComplianceReportInput editorInput = new OVMComplianceReportInput(fProject, xvmMode);

								// open the editor
								IEditorPart editor = IDE.openEditor(PlatformUI
										.getWorkbench().getActiveWorkbenchWindow()
										.getActivePage(), editorInput,
										XVMModeUtils.getEditorId(xvmMode), true);

								// try to maximize it.
								maximizeEditor(editor);
							} catch (Exception e) {
								DVTLogger.INSTANCE.logError(e);
							}
						}
					});

					return Status.OK_STATUS;
				} catch (Exception e) {
					DVTLogger.INSTANCE.logError(e);

					// A cancel status is returned only when the progress or queueing steps
					// themselves throw.
					return Status.CANCEL_STATUS;
				}
			}
		};

		complianceReviewJob.schedule();

		// Returning true straight after scheduling lets the wizard close while the job runs.
		return true;
	}

	/**
	 * Maximizes the page's active part, relying on openEditor having activated the new editor; any
	 * missing site, page or reference ends the method silently.
	 */
	private void maximizeEditor(IWorkbenchPart editor) {

		try {
			if (editor == null) {
				return;
			}

			IWorkbenchPartSite site = editor.getSite();
			if (site == null) {
				return;
			}

			IWorkbenchPage page = site.getPage();
			if (page == null) {
				return;
			}

			IWorkbenchPartReference ref = page.getActivePartReference();
			if (ref == null) {
				return;
			}

			page.setPartState(ref, IWorkbenchPage.STATE_MAXIMIZED);

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
	}

	/**
	 * This is called to free related resources.
	 * 
	 */
	@Override
	public void dispose() {

		// The page exists only when the constructor got far enough to create it.
		if (fPackagePage != null) {
			fPackagePage.dispose();
		}

		super.dispose();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {

		try {
			// xvmMode has already been set by the constructor, so the title matches the mode
			// passed in.
			setWindowTitle(XVMModeUtils.getTitle(xvmMode));
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
	}

	public void pageChanged(PageChangedEvent event) {
	}

	public void addPages() {
		// Adds the page created in the constructor; the wizard has no other pages.
		addPage(fPackagePage);
	}

	public ArrayList<String> getPackagePageInput() {
		return fPackagePageInput;
	}

}
