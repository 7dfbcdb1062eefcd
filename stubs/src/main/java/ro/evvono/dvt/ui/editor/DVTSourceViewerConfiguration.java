// Stand-in for the DVT platform's source viewer configuration: a text source viewer configuration with the
// tab width and spaces-for-tabs the host sets.
package ro.evvono.dvt.ui.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class DVTSourceViewerConfiguration extends TextSourceViewerConfiguration {
    private int fTabWidth = 4;

    private boolean fInsertSpaces;

    public void setTabWidth(int tabWidth) {
        fTabWidth = tabWidth;
    }

    public void setInsertSpaces(boolean insertSpaces) {
        fInsertSpaces = insertSpaces;
    }

    @Override
    public int getTabWidth(ISourceViewer sourceViewer) {
        return fTabWidth;
    }

    /** Indentation detection from the documents is not done by this stand-in. */
    public void detectIndentation() {
    }

    public void detectIndentation(IDocument document) {
    }

    public void refreshTabWidth(int tabWidth) {
        setTabWidth(tabWidth);
    }

    public void refreshInsertSpaces(boolean insertSpaces) {
        setInsertSpaces(insertSpaces);
    }
}
