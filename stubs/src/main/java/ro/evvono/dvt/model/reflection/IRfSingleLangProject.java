// Stand-in for the DVT platform's language-neutral reflection model: the reflection model of one language in a project.
package ro.evvono.dvt.model.reflection;

import org.eclipse.core.resources.IProject;

public interface IRfSingleLangProject {
    IProject getProject();
}
