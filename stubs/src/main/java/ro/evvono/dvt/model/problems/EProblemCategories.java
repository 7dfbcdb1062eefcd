/* Stand-in for the DVT platform's problem categories: each one is shown as Eclipse problem markers of its own type. */
package ro.evvono.dvt.model.problems;

public enum EProblemCategories {

    E_SYNTAX("ro.evvono.edt.SyntaxProblemMarker"),
    E_SEMANTIC("ro.evvono.edt.SemanticProblemMarker"),
    E_NAME_CHECKING("ro.evvono.edt.NameCheckingProblemMarker");

    private final String fMarkerType;

    EProblemCategories(String markerType) {
        fMarkerType = markerType;
    }

    public String getId() {
        return name();
    }

    /** The marker type (declared in plugin.xml, a subtype of org.eclipse.core.resources.problemmarker). */
    public String getMarkerType() {
        return fMarkerType;
    }
}
