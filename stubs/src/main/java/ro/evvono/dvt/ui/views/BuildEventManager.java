/* Stand-in for the DVT platform's build event manager: keeps the listeners of the build views and passes full builds on. */
package ro.evvono.dvt.ui.views;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;

public class BuildEventManager {

    private static final BuildEventManager INSTANCE = new BuildEventManager();

    private final List<Object> fListeners = new CopyOnWriteArrayList<>();

    public static BuildEventManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(Object listener) {
        fListeners.add(listener);
    }

    public void unregisterListener(Object listener) {
        fListeners.remove(listener);
    }

    public void notifyFullBuild(IProject project) {
        for (Object listener : fListeners) {
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }
}
