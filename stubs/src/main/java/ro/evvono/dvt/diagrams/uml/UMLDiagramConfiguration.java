/* Stand-in for the DVT platform's UML diagram settings (layout of the Specador class and collaboration diagrams). */
package ro.evvono.dvt.diagrams.uml;

public class UMLDiagramConfiguration {

    private final boolean fOrthogonal;
    private final boolean fCollaboration;

    private UMLDiagramConfiguration(boolean orthogonal, boolean collaboration) {
        fOrthogonal = orthogonal;
        fCollaboration = collaboration;
    }

    public static UMLDiagramConfiguration getSpecadorConfig(boolean orthogonal) {
        return new UMLDiagramConfiguration(orthogonal, false);
    }

    public static UMLDiagramConfiguration getSpecadorCollaborationConfig(boolean orthogonal) {
        return new UMLDiagramConfiguration(orthogonal, true);
    }
}
