/* Stand-in for the DVT platform's Inspect view helpers: turn a definition or a location into Inspect view input. */
package ro.evvono.dvt.ui.views.inspect;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.views.InspectViewGoToInfo;

public class DVTInspectViewUtils {

    private static final DVTInspectViewUtils INSTANCE = new DVTInspectViewUtils();

    public static DVTInspectViewUtils getInstance() {
        return INSTANCE;
    }

    public InspectViewInput processDefElement(IProject project, Object defElement, String commentPrefix, Object scope, int depth, Object extra) {
        return defElement == null ? null : new InspectViewInput(project, defElement);
    }

    public InspectViewInput processGoToInfo(IProject project, InspectViewGoToInfo goToInfo, int depth) {
        return goToInfo == null ? null : new InspectViewInput(project, goToInfo);
    }
}
