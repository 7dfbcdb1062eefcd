/*
 * Stand-in for the DVT platform's selection manager: answers the project of the current workbench selection
 * or of the active editor.
 */
package ro.evvono.dvt;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DVTSelectionManager {

    public IProject getLastSelectedProject() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null) {
            return null;
        }
        if (window.getSelectionService().getSelection() instanceof IStructuredSelection selection
                && selection.getFirstElement() != null) {
            IResource resource = org.eclipse.core.runtime.Adapters.adapt(selection.getFirstElement(), IResource.class);
            if (resource != null) {
                return resource.getProject();
            }
        }
        IEditorPart editor = window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
        IResource resource = editor == null ? null : editor.getEditorInput().getAdapter(IResource.class);
        return resource == null ? null : resource.getProject();
    }
}
