/*
 * Stand-in for the DVT platform's semantic highlighting utilities: positions of category SEMANTIC_HIGHLIGHT, each
 * covering the identifier at an offset and carrying its highlight kind. DVT's semantic highlighters and keyword
 * scanners are not part of this build, so the notifications reach no listener.
 */
package ro.evvono.dvt.ui.editor.highlight;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

public class DVTHlUtils {

    public static final String SEMANTIC_HIGHLIGHT = "SEMANTIC_HIGHLIGHT";

    /** A semantic highlight: the identifier's range and its kind. */
    public static class HighlightPosition extends Position {
        private final HighlightKind fKind;

        public HighlightPosition(int offset, int length, HighlightKind kind) {
            super(offset, length);
            fKind = kind;
        }

        public HighlightKind getKind() {
            return fKind;
        }
    }

    /** Puts in positions (by offset) the highlight of the identifier starting at offset. */
    public static void addPosition(IDocument document, int offset, HighlightKind kind, Map<Integer, Position> positions)
            throws BadLocationException {
        int end = offset;
        while (end < document.getLength() && (Character.isLetterOrDigit(document.getChar(end)) || document.getChar(end) == '_')) {
            end++;
        }
        positions.put(offset, new HighlightPosition(offset, end - offset, kind));
    }

    public static void addPositionsToDocument(IDocument document, Collection<Position> positions)
            throws BadLocationException, BadPositionCategoryException {
        for (Position position : positions) {
            document.addPosition(SEMANTIC_HIGHLIGHT, position);
        }
    }

    public static void notifyListeners(IDocument document, Object region) {
    }

    public static void notifyKeywordsListeners() {
    }
}
