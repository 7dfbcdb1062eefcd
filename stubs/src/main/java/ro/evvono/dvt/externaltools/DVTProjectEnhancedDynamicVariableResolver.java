/*
 * Stand-in for the DVT platform's base of the dynamic variables that resolve against a project: the project of the
 * resource selected in the workbench (as Eclipse's ${project_loc} finds it, from any thread); none without a workbench.
 */
package ro.evvono.dvt.externaltools;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.ui.PlatformUI;

public abstract class DVTProjectEnhancedDynamicVariableResolver implements IDynamicVariableResolver {

    @Override
    public abstract String resolveValue(IDynamicVariable variable, String argument) throws CoreException;

    protected IProject getProject() {
        IResource resource = PlatformUI.isWorkbenchRunning() ? DebugUITools.getSelectedResource() : null;
        return resource == null ? null : resource.getProject();
    }
}
