/* Stand-in for the DVT platform's diagram editor input: the diagram it opens. */
package ro.evvono.dvt.diagrams.editor;

import ro.evvono.dvt.diagrams.DDiagram;

public class DDiagramEditorInput {

    private final DDiagram fDiagram;

    public DDiagramEditorInput(DDiagram diagram) {
        fDiagram = diagram;
    }

    public DDiagram getDiagram() {
        return fDiagram;
    }
}
