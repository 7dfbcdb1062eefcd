/*
 * Stand-in for the e base plug-in's preference constants and accessors (read from the given plug-in's store).
 */
package ro.evvono.edt.base.ui.preferences;

import java.util.Arrays;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.ui.preferences.language.TreeSymbol;

public class PrefConst {

    /** Compliance review: also check the classes named ovm_* / uvm_* / tf_* (default: no). */
    public static final String OVM_COMPLIANCE_CHECK_OVM_CLASSES = "ovm_compliance_check_ovm_classes";

    /** Compliance review: also check the files named ovm_* / uvm_* / tf_* (default: no). */
    public static final String OVM_COMPLIANCE_CHECK_OVM_FILES = "ovm_compliance_check_ovm_files";

    public static boolean getOVMComplianceCheckOVMClasses(AbstractUIPlugin plugin) {
        return plugin != null && plugin.getPreferenceStore().getBoolean(OVM_COMPLIANCE_CHECK_OVM_CLASSES);
    }

    public static boolean getOVMComplianceCheckOVMFiles(AbstractUIPlugin plugin) {
        return plugin != null && plugin.getPreferenceStore().getBoolean(OVM_COMPLIANCE_CHECK_OVM_FILES);
    }

    /** Background colour of the compliance report pages (default: white). */
    public static final String VERISSIMO_BACKGROUND_COLOR = "verissimo.background_color";

    public static RGB getVerissimoBackgroundColor(AbstractUIPlugin plugin) {
        if (plugin == null || !plugin.getPreferenceStore().contains(VERISSIMO_BACKGROUND_COLOR)) {
            return VERISSIMO_BACKGROUND_COLOR_VAL;
        }
        return PreferenceConverter.getColor(plugin.getPreferenceStore(), VERISSIMO_BACKGROUND_COLOR);
    }

    // default colours of the e highlighting (syntax, semantic) and of the editor and report backgrounds
    public static final RGB DEFAULT_COLOR = new RGB(0, 0, 0), OPENCLOSE_COLOR = new RGB(128, 0, 0),
            COMMENT_COLOR = new RGB(63, 127, 95), COMMENT_TASK_COLOR = new RGB(127, 159, 191),
            COMMENT_PRAGMA_COLOR = new RGB(100, 100, 100), JAVADOCS_TAGS_COLOR = new RGB(127, 127, 159),
            KEYWORD_COLOR = new RGB(127, 0, 85), KEYPHRASE_COLOR = new RGB(127, 0, 85), PREPROC_COLOR = new RGB(100, 70, 50),
            GROUP_COLOR = new RGB(0, 0, 192), CONSTANT_COLOR = new RGB(0, 0, 192), UNIT_COLOR = new RGB(128, 64, 0),
            NUMBER_COLOR = new RGB(0, 0, 255), STRING_COLOR = new RGB(42, 0, 255), HDL_PATH_COLOR = new RGB(0, 128, 128),
            METHOD_COLOR = new RGB(0, 0, 0), PORT_COLOR = new RGB(128, 0, 128), EVENT_COLOR = new RGB(192, 0, 0),
            REPLACE_COLOR = new RGB(128, 128, 0), EXP_LITERAL_COLOR = new RGB(0, 128, 0),
            EXP_REPLACE_COLOR = new RGB(128, 0, 0), PREFIX_COLOR = new RGB(100, 100, 100),
            COMMENT_HYPERLINK_COLOR = new RGB(0, 0, 238), SEMANTIC_ARGUMENT_COLOR = new RGB(102, 51, 0),
            SEMANTIC_FIELD_COLOR = new RGB(0, 0, 192), SEMANTIC_TYPE_COLOR = new RGB(0, 80, 50),
            SEMANTIC_VARIABLE_COLOR = new RGB(106, 62, 62), SEMANTIC_OUT_PORT_COLOR = new RGB(160, 0, 160),
            SEMANTIC_LABEL_COLOR = new RGB(128, 0, 0), INACTIVE_CODE_HIGHLIGHT_COLOR_VAL = new RGB(225, 225, 225),
            MATCHING_BRACKETS_HIGHLIGHT_COLOR_VAL = new RGB(192, 192, 192),
            VERISSIMO_BACKGROUND_COLOR_VAL = new RGB(255, 255, 255);

    /** The categories of the e keywords and keyphrases (keys e.language.keywords.<category>, ...keyphrases...). */
    private static final String[] CATEGORIES = { "actions", "struct_member", "statements", "expressions",
            "temporal_expressions", "access_modifiers", "types", "simulator_members" };

    private static final String KEYWORDS = "e.language.keywords.", KEYPHRASES = "e.language.keyphrases.",
            CONSTANTS = "e.language.constants", UNITS = "e.language.units", PREPROC = "e.language.preproc",
            TYPES = "e.language.scalar_types";

    /** The ';'-separated words of a value. */
    private static String[] split(String value) {
        return Arrays.stream(value.split(";")).map(String::trim).filter(word -> !word.isEmpty()).toArray(String[]::new);
    }

    /** The tree of the categories and their words, from the values or the defaults (the flag is not used here). */
    private static TreeSymbol tree(AbstractUIPlugin plugin, String prefix, boolean defaults) {
        IPreferenceStore store = plugin.getPreferenceStore();
        TreeSymbol root = new TreeSymbol(null, prefix);
        for (String category : CATEGORIES) {
            TreeSymbol node = new TreeSymbol(root, category);
            for (String word : split(defaults ? store.getDefaultString(prefix + category) : store.getString(prefix + category))) {
                new TreeSymbol(node, word);
            }
        }
        return root;
    }

    /** Writes each category (TreeSymbol) as "word;word;...;" (";" when empty). */
    private static void setTree(AbstractUIPlugin plugin, String prefix, Object[] categories) {
        for (Object category : categories) {
            StringBuilder value = new StringBuilder();
            for (TreeSymbol word : ((TreeSymbol) category).getChildren()) {
                value.append(word.getName()).append(';');
            }
            plugin.getPreferenceStore().setValue(prefix + ((TreeSymbol) category).getName(),
                    value.length() == 0 ? ";" : value.toString());
        }
    }

    public static TreeSymbol getTreeViewKeywords(AbstractUIPlugin plugin, boolean flag) {
        return tree(plugin, KEYWORDS, false);
    }

    public static TreeSymbol getTreeViewDefaultKeywords(AbstractUIPlugin plugin, boolean flag) {
        return tree(plugin, KEYWORDS, true);
    }

    public static void setTreeViewKeywords(AbstractUIPlugin plugin, Object[] categories) {
        setTree(plugin, KEYWORDS, categories);
    }

    public static TreeSymbol getTreeViewPhrases(AbstractUIPlugin plugin, boolean flag) {
        return tree(plugin, KEYPHRASES, false);
    }

    public static TreeSymbol getTreeViewDefaultPhrases(AbstractUIPlugin plugin, boolean flag) {
        return tree(plugin, KEYPHRASES, true);
    }

    public static void setTreeViewPhrases(AbstractUIPlugin plugin, Object[] categories) {
        setTree(plugin, KEYPHRASES, categories);
    }

    private static String[] get(AbstractUIPlugin plugin, String key, boolean defaults) {
        IPreferenceStore store = plugin.getPreferenceStore();
        return split(defaults ? store.getDefaultString(key) : store.getString(key));
    }

    private static void set(AbstractUIPlugin plugin, String key, String[] items) {
        plugin.getPreferenceStore().setValue(key, String.join(";", items));
    }

    public static String[] getEConstants(AbstractUIPlugin plugin) {
        return get(plugin, CONSTANTS, false);
    }

    public static String[] getDefaultEConstants(AbstractUIPlugin plugin) {
        return get(plugin, CONSTANTS, true);
    }

    public static void setEConstants(AbstractUIPlugin plugin, String[] items) {
        set(plugin, CONSTANTS, items);
    }

    public static String[] getEUnits(AbstractUIPlugin plugin) {
        return get(plugin, UNITS, false);
    }

    public static String[] getDefaultEUnits(AbstractUIPlugin plugin) {
        return get(plugin, UNITS, true);
    }

    public static void setEUnits(AbstractUIPlugin plugin, String[] items) {
        set(plugin, UNITS, items);
    }

    public static String[] getEPreproc(AbstractUIPlugin plugin) {
        return get(plugin, PREPROC, false);
    }

    public static String[] getDefaultEPreproc(AbstractUIPlugin plugin) {
        return get(plugin, PREPROC, true);
    }

    public static void setEPreproc(AbstractUIPlugin plugin, String[] items) {
        set(plugin, PREPROC, items);
    }

    public static String[] getETypes(AbstractUIPlugin plugin) {
        return get(plugin, TYPES, false);
    }

    public static String[] getDefaultETypes(AbstractUIPlugin plugin) {
        return get(plugin, TYPES, true);
    }

    public static void setETypes(AbstractUIPlugin plugin, String[] items) {
        set(plugin, TYPES, items);
    }

    /** The most lines a file may have for the e compare viewer (pref disable.compareviewer). */
    public static int getCompareViewerMaxLines(AbstractUIPlugin plugin) {
        return plugin.getPreferenceStore().getInt("disable.compareviewer");
    }
}
