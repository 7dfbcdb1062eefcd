/*
 * Stand-in for the DVT platform's project builder: runs the build contributor of each language whose nature the
 * project has. Contributors are declared on the extension point ro.evvono.dvt.buildContributors
 * (<contributor nature="..." class="..."/>, the class an AbstractEContributor).
 */
package ro.evvono.dvt.core;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

import ro.evvono.edt.base.builders.AbstractEContributor;

public class DVTBuilder extends IncrementalProjectBuilder {

    public static final String ID = "ro.evvono.dvt.builder";

    public static final String CONTRIBUTORS_POINT = "ro.evvono.dvt.buildContributors";

    @Override
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
        runContributors(kind, monitor);
        return null;
    }

    @Override
    protected void clean(IProgressMonitor monitor) throws CoreException {
        runContributors(CLEAN_BUILD, monitor);
    }

    private void runContributors(int kind, IProgressMonitor monitor) throws CoreException {
        IProject project = getProject();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CONTRIBUTORS_POINT)) {
            if (project.hasNature(element.getAttribute("nature"))) {
                ((AbstractEContributor) element.createExecutableExtension("class")).build(project, kind, monitor);
            }
        }
    }
}
