/* Stand-in for the DVT platform's model manager of all languages: keeps each language's model manager by nature. */
package ro.evvono.dvt.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DVTMixedLangModelManager {

    private static final DVTMixedLangModelManager fInstance = new DVTMixedLangModelManager();

    private final Map<String, DVTModelManager> fModelManagers = new ConcurrentHashMap<String, DVTModelManager>();

    public static DVTMixedLangModelManager getInstance() {
        return fInstance;
    }

    public void registerModelManager(DVTModelManager modelManager) {
        fModelManagers.put(modelManager.getNature(), modelManager);
    }
}
