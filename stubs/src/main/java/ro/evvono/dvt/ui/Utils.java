/*
 * Stand-in for the DVT platform's workbench utilities used by the e plug-in.
 */
package ro.evvono.dvt.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class Utils {

    /** The open workspace projects that have at least one of the given natures. */
    public static ArrayList<IProject> getNatureMatchingProjects(String[] natureIds) {
        ArrayList<IProject> projects = new ArrayList<>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            for (String natureId : natureIds) {
                try {
                    if (project.isOpen() && project.hasNature(natureId)) {
                        projects.add(project);
                        break;
                    }
                } catch (CoreException e) {
                    // not open: skipped
                }
            }
        }
        return projects;
    }

    /** The editors open in every page of every workbench window. */
    public static List<IEditorReference> getCurrentlyOpenEditorReferences() {
        List<IEditorReference> references = new ArrayList<>();
        if (PlatformUI.isWorkbenchRunning()) {
            for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
                for (IWorkbenchPage page : window.getPages()) {
                    references.addAll(List.of(page.getEditorReferences()));
                }
            }
        }
        return references;
    }
}
