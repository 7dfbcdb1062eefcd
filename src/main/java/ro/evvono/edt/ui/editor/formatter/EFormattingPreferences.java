/*
 * Supplies the formatter preferences for E files on top of CFPreferences, through one lazily
 * created shared instance. It points the base class at EDTPlugin for the plugin and its combined
 * preference store, and names an .e preview file. It uses "{" as the begin keyword. Every
 * has...Options-style query answers false except the whitespace fix after a code marker in an
 * expansion, which answers true.
 */
package ro.evvono.edt.ui.editor.formatter;

import org.eclipse.jface.preference.IPreferenceStore;

import ro.evvono.dvt.ui.editor.formatter.preferences.CFPreferences;
import ro.evvono.edt.core.EDTPlugin;

/**
 * This class loads from plugin preference store and trims extra presentation options
 *
 */
public class EFormattingPreferences extends CFPreferences {

  /**
   * Singleton Instance reference
   */
  private static volatile EFormattingPreferences INSTANCE;
  /**
   * Object used for thread synch. on Formatting singleton instance initialization
   */
  private static final Object SYNC_OBJECT = new Object();

  /**
   * Double-checked locking keeps calls made after creation free of locking. The volatile field
   * makes the fully constructed instance visible to other threads.
   */
  public static EFormattingPreferences getInstance() {
    if (INSTANCE == null) {
      synchronized (SYNC_OBJECT) {
        // The null test is repeated under the lock, so two threads that both saw null on entry
        // still create only one instance.
        if (INSTANCE == null) {
          INSTANCE = new EFormattingPreferences();
        }
      }
    }
    return INSTANCE;
  }

  @Override
  protected EDTPlugin getDefaultPlugin() {
    return EDTPlugin.getDefault();
  }

  /**
   * Eclipse combined IPreferenceStore ( editor preferences )
   *
   * @return PlugIn combined preference store
   */
  protected IPreferenceStore getPluginCombinedPreferenceStore() {
    // This is not an override. It asks the running EDTPlugin for its combined editor store on each
    // call rather than keeping a reference.
    return EDTPlugin.getDefault().getCombinedPreferenceStore();
  }

  @Override
  public String getPreviewFileName() {
    // The preview name ends in the same extension that getPreviewFileNameExtension returns,
    // including its leading dot.
    return "FormattingPreviewCode.e";
  }

  @Override
  public String getPreviewFileNameExtension() {
    return ".e";
  }

  /**
   * The body is left empty, so no list of no-indent keywords is set up for E.
   */
  @Override
  public void initAllNoIndentKeywordsPref() {
    //do nothing
  }

  @Override
  public String getBeginKeywordText() {
    // E blocks open with a curly brace rather than a keyword.
    return "{";
  }

  @Override
  public boolean hasBeginPrefNewLineAndIndent() {
    return false;
  }

  @Override
  public boolean hasElseOptions() {
    return false;
  }

  @Override
  public boolean hasAddWhitespaceOptions() {
    return false;
  }

  @Override
  public boolean hasRemoveNLOptions() {
    return false;
  }

  @Override
  public boolean hasCapitalizationOptions() {
    return false;
  }

  @Override
  public boolean hasParametersOptions() {
    return false;
  }

  @Override
  public boolean hasPreprocessingOptions() {
    return false;
  }

  @Override
  public boolean hasIndentMLCommentsOptions() {
    return false;
  }

  @Override
  public boolean hasIndentAssumeImplicitSemiMacrosOptions() {
    return false;
  }

  @Override
  public boolean hasIndentSkipAssignsOptions() {
    return false;
  }

  @Override
  public boolean hasIndentSkipMLMacroDefsOptions() {
    return false;
  }

  @Override
  public boolean hasImplicitSemiOptions() {
    return false;
  }

  @Override
  public boolean hasScopeMacrosOptions() {
    return false;
  }

  @Override
  public boolean hasVIndependentIfdefs() {
    return false;
  }

  @Override
  public boolean hasVParenOptions() {
    return false;
  }

  @Override
  public boolean hasVCurlyOptions() {
    return false;
  }

  /**
   * This is the only query here that answers true.
   */
  @Override
  public boolean hasFixWhitespaceAfterCodeMarkerInExpansion() {
    return true;
  }

  @Override
  public boolean hasAddNewLineAfterBeginAndBeforeEnd() {
    return false;
  }

  @Override
  public boolean hasAddNewLineAfterEnd() {
    return false;
  }

  @Override
  public boolean hasVRegExCompactWSOptions() {
    return false;
  }
}
