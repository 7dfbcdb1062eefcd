/* Stand-in for the DVT platform's registry of Problems-view updaters, by category id. */
package ro.evvono.dvt.ui.problems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DVTProblemsUiUpdaterRegistry {

    private static final Map<String, DVTProblemsUiUpdater> fUpdaters = new ConcurrentHashMap<String, DVTProblemsUiUpdater>();

    public static void register(DVTProblemsUiUpdater updater) {
        fUpdaters.put(updater.getCategory().getId(), updater);
    }

    public static DVTProblemsUiUpdater get(String id) {
        return fUpdaters.get(id);
    }
}
