package ro.evvono.edt.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The e style's tokens follow the colour/bold/italic highlighting preferences and change with them.
 */
class EStyleTest {
    private PreferenceStore fStore;
    private EStyle fStyle;

    @BeforeEach
    void setUp() {
        // This is an in-memory store. Preferences not set here read as their defaults, so the
        // flags start false.
        fStore = new PreferenceStore();
        PreferenceConverter.setValue(fStore, "highlight.keyword.color", new RGB(10, 20, 30));
        fStore.setValue("highlight.keyword.bold", true);
        // Semantic highlighting starts enabled.
        fStore.setValue("highlight.semantic.value", true);
        AbstractUIPlugin plugin = mock(AbstractUIPlugin.class);
        when(plugin.getPreferenceStore()).thenReturn(fStore);
        // EStyle reads its preferences from the plug-in's store.
        fStyle = new EStyle(plugin);
    }

    private static TextAttribute attribute(IToken token) {
        return (TextAttribute) token.getData();
    }

    @Test
    void tokenFollowsPreferences() {
        IToken token = fStyle.getToken("highlight.keyword");
        assertEquals(new RGB(10, 20, 30), attribute(token).getForeground().getRGB());
        assertEquals(SWT.BOLD, attribute(token).getStyle());
        // Tokens are cached per key, so the same instance comes back.
        assertSame(token, fStyle.getToken("highlight.keyword"));
        // This is set before the hyperlink token is first requested. The hyperlink token carries
        // UNDERLINE in addition to its italic preference.
        fStore.setValue("highlight.comment_hyperlink.italic", true);
        assertEquals(SWT.ITALIC | TextAttribute.UNDERLINE, attribute(fStyle.getToken("highlight.comment_hyperlink")).getStyle());
    }

    @Test
    void tokenChangesWithPreferences() {
        IToken token = fStyle.getToken("highlight.keyword");
        // The already-fetched token is updated in place on the store change, without calling
        // getToken again.
        fStore.setValue("highlight.keyword.italic", true);
        assertEquals(SWT.BOLD | SWT.ITALIC, attribute(token).getStyle());
        fStore.setValue("highlight.keyword.bold", false);
        assertEquals(SWT.ITALIC, attribute(token).getStyle());
        // A colour change leaves the style bits as they were.
        PreferenceConverter.setValue(fStore, "highlight.keyword.color", new RGB(1, 2, 3));
        assertEquals(new RGB(1, 2, 3), attribute(token).getForeground().getRGB());
        assertEquals(SWT.ITALIC, attribute(token).getStyle());
        // a preference outside 'highlight' leaves the tokens alone; updateTokens re-reads them all
        fStore.setValue("other.keyword.italic", false);
        assertEquals(SWT.ITALIC, attribute(token).getStyle());
        // PreferenceStore.putValue fires no change event, so only the explicit updateTokens picks
        // this up.
        fStore.putValue("highlight.keyword.bold", "true");
        fStyle.updateTokens();
        assertEquals(SWT.BOLD | SWT.ITALIC, attribute(token).getStyle());
    }

    @Test
    void semanticFlagFollowsPreference() {
        assertEquals(true, fStyle.isSemanticHighlightEnabled());
        fStore.setValue("highlight.semantic.value", false);
        assertFalse(fStyle.isSemanticHighlightEnabled());
        // After dispose, later preference changes no longer reach the flag, which keeps its last
        // value.
        fStyle.dispose();
        fStore.setValue("highlight.semantic.value", true);
        assertFalse(fStyle.isSemanticHighlightEnabled());
    }
}
