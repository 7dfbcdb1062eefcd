/*
 * Stand-in for the DVT platform's code-formatter preferences: which formatting options a language offers and the
 * sample code its formatting page previews (a file next to the language's preferences class).
 */
package ro.evvono.dvt.ui.editor.formatter.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.startup.core.DVTLogger;

public abstract class CFPreferences {

    protected abstract AbstractUIPlugin getDefaultPlugin();

    public abstract String getPreviewFileName();

    public abstract String getPreviewFileNameExtension();

    public abstract void initAllNoIndentKeywordsPref();

    public abstract String getBeginKeywordText();

    public abstract boolean hasBeginPrefNewLineAndIndent();

    public abstract boolean hasElseOptions();

    public abstract boolean hasAddWhitespaceOptions();

    public abstract boolean hasRemoveNLOptions();

    public abstract boolean hasCapitalizationOptions();

    public abstract boolean hasParametersOptions();

    public abstract boolean hasPreprocessingOptions();

    public abstract boolean hasIndentMLCommentsOptions();

    public abstract boolean hasIndentAssumeImplicitSemiMacrosOptions();

    public abstract boolean hasIndentSkipAssignsOptions();

    public abstract boolean hasIndentSkipMLMacroDefsOptions();

    public abstract boolean hasImplicitSemiOptions();

    public abstract boolean hasScopeMacrosOptions();

    public abstract boolean hasVIndependentIfdefs();

    public abstract boolean hasVParenOptions();

    public abstract boolean hasVCurlyOptions();

    public abstract boolean hasFixWhitespaceAfterCodeMarkerInExpansion();

    public abstract boolean hasAddNewLineAfterBeginAndBeforeEnd();

    public abstract boolean hasAddNewLineAfterEnd();

    public abstract boolean hasVRegExCompactWSOptions();

    /** The text of the preview file ("" when it cannot be read). */
    public String getPreviewText() {
        try (InputStream in = getClass().getResourceAsStream(getPreviewFileName())) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DVTLogger.INSTANCE.logError(e);
            return "";
        }
    }
}
