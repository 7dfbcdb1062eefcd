/*
 * Stand-in for the DVT platform's registry of language contributors (views, search, statistics, AI, diagrams, ...):
 * keeps what the plug-in hands over and answers the contributor of a kind for a view element.
 */
package ro.evvono.dvt.ui.views;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DVTViewContributors {

    private static final DVTViewContributors INSTANCE = new DVTViewContributors();

    private final List<Object> fContributors = new CopyOnWriteArrayList<>();

    public static DVTViewContributors getInstance() {
        return INSTANCE;
    }

    public void register(Object... contributors) {
        for (Object contributor : contributors) {
            if (contributor != null && !fContributors.contains(contributor)) {
                fContributors.add(contributor);
            }
        }
    }

    public void unregister(Object contributor) {
        fContributors.remove(contributor);
    }

    /** The first contributor of the given kind that adapts to the given view element. */
    public Object getViewContributor(Object adapted, Class<?> kind) {
        for (Object contributor : fContributors) {
            if (!kind.isInstance(contributor)) {
                continue;
            }
            if (!(contributor instanceof IDVTViewContributor) || ((IDVTViewContributor) contributor).adaptsTo(adapted)) {
                return contributor;
            }
        }
        return null;
    }

    /** All the contributors of the given kind. */
    public <T> List<T> getContributors(Class<T> kind) {
        List<T> result = new ArrayList<>();
        for (Object contributor : fContributors) {
            if (kind.isInstance(contributor)) {
                result.add(kind.cast(contributor));
            }
        }
        return result;
    }
}
