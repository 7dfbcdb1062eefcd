// Stand-in for the DVT platform's breadcrumb host: an editor (or diagram) showing breadcrumb bars.
package ro.evvono.dvt.ui.editor.breadcrumb;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorInput;

public interface IDVTBreadcrumbHost {
    /** The cursor offset in the host's document. */
    int getCursor();

    IProject getProject();

    IEditorInput getEditorInput();
}
