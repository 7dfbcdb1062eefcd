/*
 * Stand-in for the DVT platform's plug-in class (the host IDE's core plug-in, not rebuilt here).
 * It offers only what the e plug-in calls: the licence collector (which always refuses), the preference store,
 * the bundle, the active shell and the selection manager.
 */
package ro.evvono.dvt;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class DVTPlugin {

    public static final String PLUGIN_ID = "ro.evvono.dvt";

    private static final DVTPlugin fInstance = new DVTPlugin();

    private static final DVTSelectionManager fSelectionManager = new DVTSelectionManager();

    private final Collector fCollector = new Collector();

    private IPreferenceStore fPreferenceStore;

    /**
     * The licence / feature collector. The licence server is not part of this build: every check refuses.
     */
    public static class Collector {
        /** Is the feature licensed for the project? Always refuses. */
        public boolean c(IProject project, String feature) {
            return false;
        }

        /** Checks the feature back in. Nothing was checked out, so nothing to do. */
        public void i(String feature) {
        }
    }

    public static DVTPlugin getDefault() {
        return fInstance;
    }

    public Collector collect() {
        return fCollector;
    }

    public Bundle getBundle() {
        return FrameworkUtil.getBundle(DVTPlugin.class);
    }

    public synchronized IPreferenceStore getPreferenceStore() {
        if (fPreferenceStore == null) {
            fPreferenceStore = getBundle() != null ? new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID)
                    : new PreferenceStore();
        }
        return fPreferenceStore;
    }

    public static Shell getActiveWorkbenchShell() {
        if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
            return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        }
        Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
        return display.getActiveShell();
    }

    public static DVTSelectionManager getSelectionManager() {
        return fSelectionManager;
    }
}
