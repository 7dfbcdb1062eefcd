/*
 * Stand-in for the DVT platform's Specador diagram renderer: the UML diagram editors are the host's, so the picture
 * is an empty SVG titled with the diagram's name.
 */
package ro.evvono.dvt.wizards.specador;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;

public class SpecadorSVGDiagramFactory {

    public static String newUMLDiagram(String name, UMLModel model, String style, boolean forSpecador,
            LanguageKind kind) {
        return "<svg xmlns=\"http://www.w3.org/2000/svg\"><title>" + name + "</title></svg>";
    }
}
