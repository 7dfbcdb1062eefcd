package ro.evvono.edt.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.ui.editor.highlight.DVTHlUtils;
import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.ui.EThemePreviewContributor;

/** The colouring preview (syntax page and theme preview) on a real Display: its 29 highlights fall on their words. */
class SyntaxPageTest {

    /**
     * This subclass exposes the page's preview viewer to the test.
     */
    static class Probe extends SyntaxPage {
        DVTPreviewSourceViewer viewer() {
            return fPreviewViewer;
        }
    }

    @Test
    void previewHighlightsTheRightWords() throws Exception {
        // The shell is made outside the try so that finally disposes it even when the page fails.
        Shell shell = new Shell(Display.getDefault());
        try (PreferencesFixture fixture = new PreferencesFixture()) {
            // The fixture must be open first: the page reads the initializer's defaults while
            // building its controls.
            Probe page = new Probe();
            page.createControl(shell);
            IDocument document = page.viewer().getDocument();
            // Positions are sorted by offset, so the string follows the text, one "kind:word" per
            // highlight.
            String highlights = Arrays.stream(document.getPositions(DVTHlUtils.SEMANTIC_HIGHLIGHT))
                    .sorted(Comparator.comparingInt(Position::getOffset)).map(position -> ((DVTHlUtils.HighlightPosition) position)
                            .getKind() + ":" + document.get().substring(position.offset, position.offset + position.length)).collect(Collectors.joining(" "));
            // There are 29 entries; both the kinds and their order are checked.
            assertEquals("CONSTANT:MAX_DELAY CONSTANT:MIN_LEN CONSTANT:MAX_SIZE TYPE:packet_s FIELD:delay TYPE:mode METHOD:get "
                    + "FIELD:delay TYPE:len_t CONSTANT:MAX_SIZE TYPE:bus_u EVENT:collected FIELD:packet TYPE:packet_s "
                    + "PORT:mon_packet_in TYPE:packet_s OUT_PORT:data_out TYPE:len_t METHOD:transmit ARGUMENT:n_packets "
                    + "TYPE:len_t FIELD:total ARGUMENT:n_packets OUT_PORT:data_out PORT:mon_packet_in VARIABLE:n LABEL:timely "
                    + "EVENT:collected CONSTANT:MAX_DELAY", highlights);
            // Offset 120 has to fall inside a word the preview highlights as a type.
            StyleRange type = page.viewer().getTextWidget().getStyleRangeAtOffset(120);
            assertEquals(PrefConst.SEMANTIC_TYPE_COLOR, type.foreground.getRGB());
            // The theme preview must show the same sample text as the syntax page.
            StyledText theme = (StyledText) new EThemePreviewContributor().createLanguagePreviewer(shell);
            assertEquals(document.get(), theme.getText());
        } finally {
            shell.dispose();
        }
    }
}
