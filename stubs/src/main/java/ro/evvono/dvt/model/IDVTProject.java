/* Stand-in for the DVT platform's model: a project as one language sees it. */
package ro.evvono.dvt.model;

import org.eclipse.core.resources.IProject;

public interface IDVTProject {

    /** Separator of the entries of a search path (e.g. SPECMAN_PATH). */
    String DEFAULT_PATH_SPLIT_SEPARATOR = ":";

    IProject getProject();
}
