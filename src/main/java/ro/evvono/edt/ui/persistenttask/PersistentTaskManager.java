package ro.evvono.edt.ui.persistenttask;

import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.ui.persistenttask.AbstractPersistentTaskManager;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.EModelManager;

/**
 * Keeps the task markers (TODO, FIXME) of the e files across sessions.
 */
public class PersistentTaskManager extends AbstractPersistentTaskManager {

    /**
     * The lock for this singleton
     */
    private static final Object fSyncInstance = new Object();

    /**
     * This is the singleton instance of this class
     */
    private static volatile PersistentTaskManager fInstance;

    private PersistentTaskManager() {
        //empty constructor hidden for singleton
    }

    /**
     * Double-checked locking; the volatile field makes a second thread see the instance only once
     * it is fully built.
     */
    public static PersistentTaskManager getInstance() {
        if (fInstance == null) {
            synchronized (fSyncInstance) {
                if (fInstance == null) {
                    fInstance = new PersistentTaskManager();
                }
            }
        }
        return fInstance;
    }

    @Override
    protected AbstractEModelManager getModelManager() {
        // The task markers are kept for the files of the e model.
        return EModelManager.getInstance();
    }

    @Override
    protected String getMarkerID() {
        // The marker id is asked of the plugin configuration on every call, not stored here.
        return EPluginConfig.getInstance().getPersistentMarkerID();
    }
}
