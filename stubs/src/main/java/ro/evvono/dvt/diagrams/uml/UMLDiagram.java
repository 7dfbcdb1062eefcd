/* Stand-in for the DVT platform's UML diagram: a named diagram over a UML model. */
package ro.evvono.dvt.diagrams.uml;

import ro.evvono.dvt.diagrams.DDiagram;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;

public class UMLDiagram extends DDiagram {

    private final String fName;
    private final UMLModel fModel;

    public UMLDiagram(String name, UMLModel model) {
        fName = name;
        fModel = model;
    }

    public String getName() {
        return fName;
    }

    public UMLModel getModel() {
        return fModel;
    }
}
