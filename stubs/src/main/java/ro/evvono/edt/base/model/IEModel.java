/* Stand-in for the e base plug-in's model: the e projects of the workspace. */
package ro.evvono.edt.base.model;

import org.eclipse.core.resources.IProject;

public interface IEModel {

    /** The e view of the project, or null when the project is not an accessible e project. */
    IEProject getEProject(IProject project);

    /** The accessible projects that have the e nature. */
    IProject[] getEProjects();
}
