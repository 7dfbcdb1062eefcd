/* Stand-in for the e base plug-in's model: keeps one e project object per project that has the language's nature. */
package ro.evvono.edt.base.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.model.IDVTFile;
import ro.evvono.dvt.model.IDVTProject;

public abstract class AbstractEModel implements IEModel {

    private final Map<IProject, IDVTProject> fProjects = new ConcurrentHashMap<IProject, IDVTProject>();

    public abstract String getNature();

    public abstract IDVTFile createIDVTFile(IFile file);

    public abstract IDVTProject createIDVTProject(IProject project);

    @Override
    public IEProject getEProject(IProject project) {
        if (!hasNature(project)) {
            return null;
        }
        return (IEProject) fProjects.computeIfAbsent(project, this::createIDVTProject);
    }

    @Override
    public IProject[] getEProjects() {
        List<IProject> projects = new ArrayList<IProject>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (hasNature(project)) {
                projects.add(project);
            }
        }
        return projects.toArray(new IProject[projects.size()]);
    }

    private boolean hasNature(IProject project) {
        try {
            return project != null && project.isAccessible() && project.hasNature(getNature());
        } catch (CoreException e) {
            return false;
        }
    }
}
