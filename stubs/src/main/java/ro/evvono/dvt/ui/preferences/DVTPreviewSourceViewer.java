/*
 * Stand-in for the DVT platform's preview source viewer: a read-only source viewer that draws the document's
 * semantic highlight positions with the colour / bold / italic preferences of their kind.
 */
package ro.evvono.dvt.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import ro.evvono.dvt.ui.editor.highlight.DVTHlUtils;

public class DVTPreviewSourceViewer extends SourceViewer {

    private IPreferenceStore fPreferenceStore;

    public DVTPreviewSourceViewer(Composite parent, int styles) {
        super(parent, null, styles);
        setEditable(false);
        addTextPresentationListener(this::applySemanticHighlights);
    }

    public void setPreferenceStore(IPreferenceStore store) {
        fPreferenceStore = store;
    }

    private void applySemanticHighlights(TextPresentation presentation) {
        IDocument document = getDocument();
        if (fPreferenceStore == null || document == null || !fPreferenceStore.getBoolean("highlight.semantic.value")
                || !document.containsPositionCategory(DVTHlUtils.SEMANTIC_HIGHLIGHT)) {
            return;
        }
        IRegion extent = presentation.getExtent();
        try {
            for (Position position : document.getPositions(DVTHlUtils.SEMANTIC_HIGHLIGHT)) {
                int start = Math.max(position.offset, extent.getOffset());
                int end = Math.min(position.offset + position.length, extent.getOffset() + extent.getLength());
                if (position instanceof DVTHlUtils.HighlightPosition highlight && start < end) {
                    String key = "highlight." + highlight.getKind().getPreferenceName();
                    int style = (fPreferenceStore.getBoolean(key + ".bold") ? SWT.BOLD : SWT.NORMAL)
                            | (fPreferenceStore.getBoolean(key + ".italic") ? SWT.ITALIC : SWT.NORMAL);
                    Color color = new Color(PreferenceConverter.getColor(fPreferenceStore, key + ".color"));
                    presentation.mergeStyleRange(new StyleRange(start, end - start, color, null, style));
                }
            }
        } catch (BadPositionCategoryException e) {
            // the category was removed meanwhile: nothing to draw
        }
    }
}
