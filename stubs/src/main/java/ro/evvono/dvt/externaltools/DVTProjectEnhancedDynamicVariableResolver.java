/*
 * Stand-in for the DVT platform's base of the dynamic variables that resolve against a project: the project is the
 * one of the current workbench selection (or active editor).
 */
package ro.evvono.dvt.externaltools;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

import ro.evvono.dvt.DVTPlugin;

public abstract class DVTProjectEnhancedDynamicVariableResolver implements IDynamicVariableResolver {

    @Override
    public abstract String resolveValue(IDynamicVariable variable, String argument) throws CoreException;

    protected IProject getProject() {
        return DVTPlugin.getSelectionManager().getLastSelectedProject();
    }
}
