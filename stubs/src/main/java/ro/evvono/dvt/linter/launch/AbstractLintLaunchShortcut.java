/*
 * Stand-in for the DVT platform's lint launch shortcut: Run As on a resource takes its project, reuses the launch
 * configuration of the shortcut's type and ruleset kind for that project, else has the subclass make one (and saves
 * it), then launches it in the given mode.
 */
package ro.evvono.dvt.linter.launch;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

import ro.evvono.dvt.linter.ruleset.DVTRulesetKind;
import ro.evvono.dvt.startup.core.DVTLogger;

public abstract class AbstractLintLaunchShortcut implements ILaunchShortcut {

    /** A new launch configuration and whether the launch dialog opens on it instead of launching it. */
    public static class LaunchOptions {
        final ILaunchConfigurationWorkingCopy fWorkingCopy;
        final boolean fOpenDialog;

        public LaunchOptions(ILaunchConfigurationWorkingCopy workingCopy, boolean openDialog) {
            fWorkingCopy = workingCopy;
            fOpenDialog = openDialog;
        }
    }

    protected abstract LaunchOptions getLaunchOptions(IProject project, IResource resource) throws CoreException;

    protected abstract ILaunchConfigurationType getLaunchConfigurationType();

    protected abstract DVTRulesetKind getRulesetKind();

    @Override
    public void launch(ISelection selection, String mode) {
        if (selection instanceof IStructuredSelection) {
            launch(Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class), mode);
        }
    }

    @Override
    public void launch(IEditorPart editor, String mode) {
        launch(Adapters.adapt(editor.getEditorInput(), IResource.class), mode);
    }

    protected void launch(IResource resource, String mode) {
        if (resource == null) {
            return;
        }
        try {
            ILaunchConfiguration configuration = findLaunchConfiguration(resource.getProject());
            if (configuration == null) {
                LaunchOptions options = getLaunchOptions(resource.getProject(), resource);
                if (options.fOpenDialog) {
                    DebugUITools.openLaunchConfigurationDialog(Display.getDefault().getActiveShell(), options.fWorkingCopy,
                            DebugUITools.getLaunchGroup(options.fWorkingCopy, mode).getIdentifier(), null);
                    return;
                }
                configuration = options.fWorkingCopy.doSave();
            }
            DebugUITools.launch(configuration, mode);
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    /** @return the saved configuration of this shortcut's type and ruleset kind for the project, or null */
    protected ILaunchConfiguration findLaunchConfiguration(IProject project) throws CoreException {
        for (ILaunchConfiguration configuration : DebugPlugin.getDefault().getLaunchManager()
                .getLaunchConfigurations(getLaunchConfigurationType())) {
            if (project.getName().equals(configuration.getAttribute("ro.evvono.dvt.linter.launch.project", ""))
                    && getRulesetKind().toString().equals(configuration.getAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", ""))) {
                return configuration;
            }
        }
        return null;
    }
}
