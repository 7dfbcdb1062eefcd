/*
 * Stand-in for the e base plug-in's persistent task manager: after each reparse of a file it replaces the file's
 * task markers with the tasks (TODO/FIXME comments) that the parser reported, so they stay across sessions.
 */
package ro.evvono.edt.base.ui.persistenttask;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.etools.eparser.EToolsException;

public abstract class AbstractPersistentTaskManager implements IEReparseListener {

    /** The model manager whose reparses are followed. */
    protected abstract AbstractEModelManager getModelManager();

    /** The marker type of the tasks. */
    protected abstract String getMarkerID();

    public void startup() {
        getModelManager().addReparseListener(this);
    }

    public void shutdown() {
        getModelManager().removeReparseListener(this);
    }

    @Override
    public void reparsed(int buildKind, int type, IResource resource, List errors, List warnings, List tasks) {
        if (!(resource instanceof IFile) || !resource.isAccessible()) {
            return;
        }
        try {
            resource.deleteMarkers(getMarkerID(), true, IResource.DEPTH_ZERO);
            if (tasks == null) {
                return;
            }
            for (Object obj : tasks) {
                EToolsException task = (EToolsException) obj;
                IMarker marker = resource.createMarker(getMarkerID());
                marker.setAttribute(IMarker.MESSAGE, task.getMessage());
                marker.setAttribute(IMarker.LINE_NUMBER, task.getLine());
            }
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }
}
