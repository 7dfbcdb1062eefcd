/* Stand-in for the DVT platform's UML diagram model: the kind of diagram and the types it shows. */
package ro.evvono.dvt.diagrams.uml.model;

import java.util.ArrayList;
import java.util.List;

public class UMLModel {

    public enum DiagramKind {
        ARCHITECTURE, SEQUENCE, INHERITANCE, COLLABORATION
    }

    private DiagramKind fDiagramKind;
    private List<Object> fRightTypes = new ArrayList<>();

    public DiagramKind getDiagramKind() {
        return fDiagramKind;
    }

    public void setDiagramKind(DiagramKind diagramKind) {
        fDiagramKind = diagramKind;
    }

    public List<Object> getRightTypes() {
        return fRightTypes;
    }

    public void setRightTypes(List<Object> rightTypes) {
        fRightTypes = rightTypes;
    }
}
