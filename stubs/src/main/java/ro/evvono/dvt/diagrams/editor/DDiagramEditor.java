/* Stand-in for the DVT platform's diagram editor (the host's editor; only its input is read). */
package ro.evvono.dvt.diagrams.editor;

public class DDiagramEditor {

    private DDiagramEditorInput fInput;

    public DDiagramEditorInput getInput() {
        return fInput;
    }

    public void setInput(DDiagramEditorInput input) {
        fInput = input;
    }
}
