/*
 * Validates a lint launch and then runs the OVM or UVM compliance flow on the UI thread. The
 * project comes from the configuration, or from the current selection when that name is blank; a
 * missing or closed project, an unreadable attribute or an unknown ruleset kind throws a
 * CoreException with code 150. The UI work is queued, so launch returns before the compliance
 * manager runs or any wizard opens.
 */
package ro.evvono.edt.linter.launch;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

import ro.evvono.edt.linter.ruleset.RulesetKind;
import ro.evvono.edt.ovmcompliance.OVMComplianceManager;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;
import ro.evvono.edt.ui.wizards.OVMComplianceWizard;
import ro.evvono.edt.ui.wizards.actions.InterruptedBuildException;

@SuppressWarnings("nls")
public class ELintLaunchConfigurationDelegate extends LaunchConfigurationDelegate {

	public ELintLaunchConfigurationDelegate() {
		super();		
	}

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// Replacing a null monitor lets the rest of the method call it without checks.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		monitor.beginTask(configuration.getName() + "...", 3);
		if (monitor.isCanceled()) {
			return;
		}
		IProject project;

		String projectName = configuration.getAttribute("ro.evvono.dvt.linter.launch.project", "");
		if (projectName == null || projectName.trim().length() == 0) {
			// Project name not set. Try to get a resource from current selection.
			IResource resource = DebugUITools.getSelectedResource();
			if (resource == null) {
				// abort always throws; the return only keeps project definitely assigned for the
				// compiler.
				abort("Project name is empty and no project is selected.", null, 150);
				return;
			} else {
				project = resource.getProject();
				projectName = project.getName();
			}
		} else {
			// getProject returns a handle whether or not the project exists, so existence and open
			// state are checked below.
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName.trim());
		}
		if (project == null || !project.exists() || !project.isOpen()) {
			abort("Project '" + projectName + "' does not exist or is not opened.", null, 150);
			return;
		}

		String rulesetKindAttr = null;
		try {
			rulesetKindAttr = configuration.getAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", "");
		} catch (CoreException e) {
			abort(e.getStatus().getMessage(), null, 150);
			return;
		}
		RulesetKind rulesetKind = RulesetKind.from(rulesetKindAttr);
		if (rulesetKind == null) {
			abort("RulesetKind '" + rulesetKindAttr + "' is not valid.", null, 150);
			return;
		}

		// The anonymous Runnable can only capture final or effectively final locals.
		final IProject finalProject = project;

		// Runs later on the UI thread; failures inside it do not reach the launch caller.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				int xvmMode = 0;
				// Only the two compliance kinds are handled; any other valid kind ends here
				// without action.
				if (rulesetKind == RulesetKind.OVM_COMPLIANCE) {
					xvmMode = XVMModeUtils.XVM_MODE_OVM;
				} else if (rulesetKind == RulesetKind.UVM_COMPLIANCE) {
					xvmMode = XVMModeUtils.XVM_MODE_UVM;
				} else {
					return;
				}

				// A false result ends the flow without opening the wizard.
				boolean continueWithNewWizard = OVMComplianceManager.getInstance().run(finalProject, xvmMode);
				if (continueWithNewWizard == false) {
					return;
				}
				try {
					OVMComplianceWizard wizard = new OVMComplianceWizard(finalProject, xvmMode);
					wizard.init(PlatformUI.getWorkbench(), null);
					WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
							wizard);
					// An InterruptedBuildException from creating or initialising the wizard is
					// ignored and no dialog is shown.
					dialog.open();
				} catch (InterruptedBuildException e1) {
					// nothing to do here
				}

			}
		});
	}

	/**
	 * Always throws, wrapping the message in an ERROR status under the "ro.evvono.edt" plug-in id.
	 */
	private void abort(String message, Throwable exception, int code) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "ro.evvono.edt", code, message, exception));
	}
}
