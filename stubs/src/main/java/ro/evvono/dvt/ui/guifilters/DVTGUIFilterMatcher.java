/* Stand-in for the DVT platform's GUI filter matching results. */
package ro.evvono.dvt.ui.guifilters;

public class DVTGUIFilterMatcher {

    public enum GUIFilterResult {
        NOT_FILTERED, FILTERED, PREFERENCE
    }
}
