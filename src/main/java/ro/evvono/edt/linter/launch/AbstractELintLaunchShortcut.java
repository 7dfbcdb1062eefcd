/*
 * Creates the launch options for an e lint shortcut: a new shared launch configuration of the e
 * lint type, named from "e Lint" and made unique by the launch manager. It records the project
 * name, the ruleset kind supplied by the concrete subclass and a first-edit flag, and maps the
 * configuration to the project; ELintLaunchConfigurationDelegate later reads these same attribute
 * keys.
 */
package ro.evvono.edt.linter.launch;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

import ro.evvono.dvt.linter.launch.AbstractLintLaunchShortcut;
import ro.evvono.dvt.settings.DVTSManagedCommonTab;

public abstract class AbstractELintLaunchShortcut extends AbstractLintLaunchShortcut {

	@Override
	protected LaunchOptions getLaunchOptions(IProject project, IResource resource) throws CoreException {
		ILaunchConfigurationWorkingCopy wc = null;
		String name = "e Lint"; //$NON-NLS-1$
		wc = getLaunchConfigurationType().newInstance(null, DebugPlugin.getDefault().getLaunchManager()
				.generateLaunchConfigurationName(name));
		DVTSManagedCommonTab.setAsShared(wc);
		
		// Project attribute
		wc.setAttribute("ro.evvono.dvt.linter.launch.project", project.getName()); //$NON-NLS-1$
		
		// Ruleset kind Attribute
		wc.setAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", getRulesetKind().toString()); //$NON-NLS-1$
		// First edit attribute
		wc.setAttribute("ro.evvono.dvt.linter.launch.first-edit", true); //$NON-NLS-1$
		
		wc.setMappedResources(new IResource[] { project });
		
		return new LaunchOptions(wc, false);
	}
	
	@Override
	protected ILaunchConfigurationType getLaunchConfigurationType() {
		return DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("ro.evvono.dvt.linter.launch.ELintLaunchConfiguration"); //$NON-NLS-1$
	}
}
