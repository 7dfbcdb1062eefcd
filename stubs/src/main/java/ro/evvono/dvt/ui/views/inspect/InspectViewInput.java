/* Stand-in for the DVT platform's Inspect view input: the project and the definition or location the Inspect view shows. */
package ro.evvono.dvt.ui.views.inspect;

import org.eclipse.core.resources.IProject;

public class InspectViewInput {

    private final IProject fProject;
    private final Object fElement;

    public InspectViewInput(IProject project, Object element) {
        fProject = project;
        fElement = element;
    }

    public IProject getProject() {
        return fProject;
    }

    public Object getElement() {
        return fElement;
    }
}
