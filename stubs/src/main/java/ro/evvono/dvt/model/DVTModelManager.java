/* Stand-in for the DVT platform's model manager of one language: keeps the reparse listeners and tells them. */
package ro.evvono.dvt.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;

@SuppressWarnings("rawtypes")
public abstract class DVTModelManager {

    /** buildKind passed to the reparse listeners for a parse made by the project build. */
    public static final int BUILD_KIND_BUILD = 1;

    private final List<IDVTReparseListener> fReparseListeners = new CopyOnWriteArrayList<IDVTReparseListener>();

    public abstract String getNature();

    public void addReparseListener(IDVTReparseListener listener) {
        if (!fReparseListeners.contains(listener)) {
            fReparseListeners.add(listener);
        }
    }

    public void removeReparseListener(IDVTReparseListener listener) {
        fReparseListeners.remove(listener);
    }

    protected void fireReparsed(int buildKind, int type, IResource resource, List errors, List warnings, List tasks) {
        for (IDVTReparseListener listener : fReparseListeners) {
            listener.reparsed(buildKind, type, resource, errors, warnings, tasks);
        }
    }
}
