// Stand-in for the DVT platform's language-neutral reflection model: a project's reflection models, one per language.
package ro.evvono.dvt.model.reflection;

import org.eclipse.core.resources.IProject;

public class RfMixedLangProject {
    private final IProject fProject;

    public RfMixedLangProject(IProject project) {
        fProject = project;
    }

    public IProject getProject() {
        return fProject;
    }

    public IRfSingleLangProject getSingleLangProject(String natureId) {
        return RfMixedLangManager.getInstance().getRfSingleLangProject(fProject, natureId, false);
    }
}
