/* Stand-in for the DVT platform's Inspect view location input (a GoToInfo). */
package ro.evvono.dvt.ui.views;

import ro.evvono.dvt.model.reflection.GoToInfo;

public class InspectViewGoToInfo {

    private final GoToInfo fGoToInfo;

    public InspectViewGoToInfo(GoToInfo goToInfo) {
        fGoToInfo = goToInfo;
    }

    public GoToInfo getGoToInfo() {
        return fGoToInfo;
    }
}
