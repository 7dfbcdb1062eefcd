/* Stand-in for the DVT platform's GUI filter expander: project-relative file patterns become absolute ones. */
package ro.evvono.dvt.ui.guifilters;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class DVTGUIFiltersTopFilePatternExpander {

    public static void expand(List<GUIFilter> filters, IProject project) {
        if (filters == null || project == null) {
            return;
        }
        IPath location = project.getLocation();
        if (location == null) {
            return;
        }
        for (GUIFilter filter : filters) {
            String pattern = filter.getPattern();
            if (!pattern.startsWith("*") && !pattern.startsWith("/")) {
                filter.setPattern(location.append(pattern).toString());
            }
        }
    }
}
