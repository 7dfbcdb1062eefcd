/* Stand-in for the DVT platform's e UVM Browser file filter: is a declaration (or the macro files it came from) in the filtered files. */
package ro.evvono.dvt.ui.guifilters;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.guifilters.DVTGUIFilterMatcher.GUIFilterResult;

public class DVTEUVMBrowserGUIFilterMatcher {

    public static GUIFilterResult filterElement(ViewSet.ViewName view, String path, Set<String> reparsePaths, List<GUIFilter> filters,
            IProject project) {
        if (filters == null) {
            return GUIFilterResult.NOT_FILTERED;
        }
        for (GUIFilter filter : filters) {
            if (filter.matches(path)) {
                return GUIFilterResult.FILTERED;
            }
            if (reparsePaths != null) {
                for (String reparsePath : reparsePaths) {
                    if (filter.matches(reparsePath)) {
                        return GUIFilterResult.FILTERED;
                    }
                }
            }
        }
        return GUIFilterResult.NOT_FILTERED;
    }
}
