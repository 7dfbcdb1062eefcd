package ro.evvono.edt.ui.namechecker;

import ro.evvono.edt.base.ui.namechecker.AbstractNameCheckerWarningsManager;

/**
 * The name-convention warnings manager of the e language.
 */
public class NameCheckerWarningsManager extends AbstractNameCheckerWarningsManager {

    /**
     * The lock for this singleton
     */
    private static final Object fSyncInstance = new Object();

    /**
     * This is the singleton instance of this class
     */
    private static volatile NameCheckerWarningsManager fInstance;

    /**
     * Private, so getInstance is the only way to get one.
     */
    private NameCheckerWarningsManager() {
        //empty constructor hidden for singleton
    }

    /**
     * Double-checked locking; the volatile field makes a second thread see the instance only once
     * it is fully built.
     */
    public static NameCheckerWarningsManager getInstance() {
        if (fInstance == null) {
            synchronized (fSyncInstance) {
                if (fInstance == null) {
                    fInstance = new NameCheckerWarningsManager();
                }
            }
        }
        return fInstance;
    }
}
