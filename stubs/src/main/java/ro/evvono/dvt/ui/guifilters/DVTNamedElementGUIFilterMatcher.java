/* Stand-in for the DVT platform's GUI filters on view elements: the filters set for a view, matched on the element label. */
package ro.evvono.dvt.ui.guifilters;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import ro.evvono.dvt.ui.guifilters.DVTGUIFilterMatcher.GUIFilterResult;

public class DVTNamedElementGUIFilterMatcher {

    private static final Map<ViewSet.ViewName, List<GUIFilter>> FILTERS = new EnumMap<>(ViewSet.ViewName.class);

    /** The (live) GUI filters the user set for a view. */
    public static synchronized List<GUIFilter> getFilters(ViewSet.ViewName view) {
        return FILTERS.computeIfAbsent(view, v -> new ArrayList<>());
    }

    public static GUIFilterResult filterElement(ViewSet.ViewName view, Object element, Supplier<String> label) {
        List<GUIFilter> filters = getFilters(view);
        if (element == null || filters.isEmpty()) {
            return GUIFilterResult.NOT_FILTERED;
        }
        String text = label.get();
        for (GUIFilter filter : filters) {
            if (filter.matches(text)) {
                return GUIFilterResult.FILTERED;
            }
        }
        return GUIFilterResult.NOT_FILTERED;
    }
}
