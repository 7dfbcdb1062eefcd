package ro.evvono.edt.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.ui.editor.EStyle;

/** The defaults the e colouring and the e preference pages read. */
class PreferenceInitializerTest {

    @Test
    void defaultsReadByTheColouringAndThePages() {
        // The fixture runs the initializer into in-memory stores, so these are defaults only.
        try (PreferencesFixture fixture = new PreferencesFixture()) {
            EDTPlugin plugin = EDTPlugin.getDefault();
            // The keyword style reads its colour from the plug-in store's defaults.
            TextAttribute keyword = (TextAttribute) new EStyle(plugin).getToken("highlight.keyword").getData();
            assertEquals(PrefConst.KEYWORD_COLOR, keyword.getForeground().getRGB());
            assertEquals(SWT.BOLD, keyword.getStyle());
            assertEquals(PrefConst.MATCHING_BRACKETS_HIGHLIGHT_COLOR_VAL,
                    PreferenceConverter.getColor(fixture.fEditorsStore, "matchingBracketsEColor"));
            assertArrayEquals(new String[] { "hr", "min", "sec", "ms", "us", "ns", "ps", "fs" }, PrefConst.getEUnits(plugin));
            // The first keyword group holds 46 words by default, and the fifth phrase group holds
            // none.
            assertEquals(46, PrefConst.getTreeViewKeywords(plugin, false).getChildren().get(0).getChildren().size());
            assertEquals(0, PrefConst.getTreeViewPhrases(plugin, false).getChildren().get(4).getChildren().size());
            assertEquals(100000, PrefConst.getCompareViewerMaxLines(plugin));
            assertTrue(fixture.fStore.getBoolean("ca.camel_case") && fixture.fStore.getBoolean("outline.show_methods"));
        }
    }
}
