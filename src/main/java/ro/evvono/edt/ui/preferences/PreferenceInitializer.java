/*
 * Registers default values in the e plugin's preference store for syntax highlighting, language
 * word lists, outline, content assist, typing, auto-indent, editor, formatter and override-method
 * options. initializeDefaultPreferences fetches the plugin store once and hands it to each helper
 * in a fixed order, except initializeLanguageElements, which looks the store up itself. Only
 * setDefault is used, so a value the user has saved is kept, and a default applies only where no
 * explicit value is stored. Two steps reach beyond the plugin store: matching-bracket defaults go
 * to the shared editors store, and a task-tag dictionary is registered with the spell-check
 * engine.
 */
package ro.evvono.edt.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.ui.editors.text.EditorsUI;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.editor.spelling.SpellCheckEngine;
import ro.evvono.dvt.ui.editor.spelling.TaskTagDictionary;
import ro.evvono.dvt.ui.guifilters.DVTPredefinedGUIFilters;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

    /**
     * The Eclipse preference runtime calls this to fill in defaults. The shown helpers write
     * separate key groups, so one group can be changed without touching the others.
     */
    public void initializeDefaultPreferences() {

        // The same store instance goes to every helper below except initializeLanguageElements.
        IPreferenceStore store = EDTPlugin.getDefault().getPreferenceStore();

		initializeLimitTextLength(store);
        initializeSyntaxPreferences(store);
		initializeOutlinePreferences(store);
		initializeContentAssistPreferences(store);
		initializeTypingPreferences(store);
		initializeAutoindentPreferences(store);
		// matching bracket preferences
		initializeEditorPreferences(store);
		initializeVerissimoPreferences(store);

		initializeLanguageElements();

		initializeOverrideMethodsPreferences(store);
	}

	/**
	 * Sets just one key, outline.short_text, on by default; it shares the outline prefix but is
	 * kept apart from initializeOutlinePreferences.
	 */
	private void initializeLimitTextLength(IPreferenceStore store) {
		store.setDefault("outline.short_text", true);
	}

	/**
	 * Each highlight category gets three keys built from one pattern: highlight.<category>.color,
	 * .bold and .italic. For example, comments default to COMMENT_COLOR, not bold, italic. Colors
	 * go through PreferenceConverter, which stores the RGB as a string default that can be read
	 * back with PreferenceConverter.getColor. Key spellings must match the readers exactly, and
	 * they do not always mirror the constant names: semantic_types uses SEMANTIC_TYPE_COLOR,
	 * template_id uses PREFIX_COLOR and label uses SEMANTIC_LABEL_COLOR.
	 */
	void initializeSyntaxPreferences(IPreferenceStore store) {

		// The .value keys are on/off switches, separate from the style keys. template_id has both
		// a switch and its own color and style set further down, while x_template_id has only the
		// switch, off by default.
		store.setDefault("highlight.semantic.value", true);
		store.setDefault("highlight.template_id.value", true);
		store.setDefault("highlight.x_template_id.value", false);

		// Baseline style: the default color, neither bold nor italic.
		PreferenceConverter.setDefault(store,
				"highlight.default.color",
				PrefConst.DEFAULT_COLOR);
		store.setDefault("highlight.default.bold", false);
		store.setDefault("highlight.default.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.openclose.color",
				PrefConst.OPENCLOSE_COLOR);
		store.setDefault("highlight.openclose.bold", true);
		store.setDefault("highlight.openclose.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.comment.color",
				PrefConst.COMMENT_COLOR);
		store.setDefault("highlight.comment.bold", false);
		store.setDefault("highlight.comment.italic", true);

		PreferenceConverter.setDefault(store,
				"highlight.comment_task.color",
				PrefConst.COMMENT_TASK_COLOR);
		store.setDefault("highlight.comment_task.bold", true);
		store.setDefault("highlight.comment_task.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.comment_pragma.color",
				PrefConst.COMMENT_PRAGMA_COLOR);
		store.setDefault("highlight.comment_pragma.bold", true);
		store.setDefault("highlight.comment_pragma.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.javadoc_tags.color",
				PrefConst.JAVADOCS_TAGS_COLOR);
		store.setDefault("highlight.javadoc_tags.bold", true);
		store.setDefault("highlight.javadoc_tags.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.keyword.color",
				PrefConst.KEYWORD_COLOR);
		store.setDefault("highlight.keyword.bold", true);
		store.setDefault("highlight.keyword.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.keyphrase.color",
				PrefConst.KEYPHRASE_COLOR);
		store.setDefault("highlight.keyphrase.bold", true);
		store.setDefault("highlight.keyphrase.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.preproc.color",
				PrefConst.PREPROC_COLOR);
		store.setDefault("highlight.preproc.bold", true);
		store.setDefault("highlight.preproc.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.group.color",
				PrefConst.GROUP_COLOR);
		store.setDefault("highlight.group.bold", true);
		store.setDefault("highlight.group.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_constant.color",
				PrefConst.CONSTANT_COLOR);
		store.setDefault("highlight.semantic_constant.bold", true);
		store.setDefault("highlight.semantic_constant.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.unit.color",
				PrefConst.UNIT_COLOR);
		store.setDefault("highlight.unit.bold", true);
		store.setDefault("highlight.unit.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.number.color",
				PrefConst.NUMBER_COLOR);
		store.setDefault("highlight.number.bold", false);
		store.setDefault("highlight.number.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.string.color",
				PrefConst.STRING_COLOR);
		store.setDefault("highlight.string.bold", false);
		store.setDefault("highlight.string.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.hdl_path.color",
				PrefConst.HDL_PATH_COLOR);
		store.setDefault("highlight.hdl_path.bold", false);
		store.setDefault("highlight.hdl_path.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.method.color",
				PrefConst.METHOD_COLOR);
		store.setDefault("highlight.method.bold", false);
		store.setDefault("highlight.method.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.port.color",
				PrefConst.PORT_COLOR);
		store.setDefault("highlight.port.bold", false);
		store.setDefault("highlight.port.italic", true);

		PreferenceConverter.setDefault(store,
				"highlight.event.color",
				PrefConst.EVENT_COLOR);
		store.setDefault("highlight.event.bold", false);
		store.setDefault("highlight.event.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.replace.color",
				PrefConst.REPLACE_COLOR);
		store.setDefault("highlight.replace.bold", false);
		store.setDefault("highlight.replace.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.exp_literal.color",
				PrefConst.EXP_LITERAL_COLOR);
		store.setDefault("highlight.exp_literal.bold", false);
		store.setDefault("highlight.exp_literal.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.exp_replace.color",
				PrefConst.EXP_REPLACE_COLOR);
		store.setDefault("highlight.exp_replace.bold", true);
		store.setDefault("highlight.exp_replace.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.template_id.color",
				PrefConst.PREFIX_COLOR);
		store.setDefault("highlight.template_id.bold", false);
		store.setDefault("highlight.template_id.italic", true);

		PreferenceConverter.setDefault(store,
				"highlight.comment_hyperlink.color",
				PrefConst.COMMENT_HYPERLINK_COLOR);
		store.setDefault("highlight.comment_hyperlink.bold", false);
		store.setDefault("highlight.comment_hyperlink.italic", true);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_argument.color",
				PrefConst.SEMANTIC_ARGUMENT_COLOR);
		store.setDefault("highlight.semantic_argument.bold", false);
		store.setDefault("highlight.semantic_argument.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_field.color",
				PrefConst.SEMANTIC_FIELD_COLOR);
		store.setDefault("highlight.semantic_field.bold", false);
		store.setDefault("highlight.semantic_field.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_types.color",
				PrefConst.SEMANTIC_TYPE_COLOR);
		store.setDefault("highlight.semantic_types.bold", true);
		store.setDefault("highlight.semantic_types.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_variable.color",
				PrefConst.SEMANTIC_VARIABLE_COLOR);
		store.setDefault("highlight.semantic_variable.bold", false);
		store.setDefault("highlight.semantic_variable.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.semantic_out_port.color",
				PrefConst.SEMANTIC_OUT_PORT_COLOR);
		store.setDefault("highlight.semantic_out_port.bold", false);
		store.setDefault("highlight.semantic_out_port.italic", false);

		PreferenceConverter.setDefault(store,
				"highlight.label.color",
				PrefConst.SEMANTIC_LABEL_COLOR);
		store.setDefault("highlight.label.bold", true);
		store.setDefault("highlight.label.italic", false);
	}

	/**
	 * Each value is one string whose entries are separated by ';'. Keywords are single words,
	 * while keyphrases contain spaces, such as "is not empty"; the spaces stay inside an entry
	 * because only ';' separates entries. The lists are joined with +, so every piece must end
	 * with ';' or its last entry fuses with the next piece's first. For example,
	 * "...return;var;try;" + "gen;keeping;..." gives "try;gen", whereas dropping the ';' after try
	 * would give "trygen". A word may appear in several categories, such as table in actions,
	 * struct_member and statements.
	 */
	void initializeLanguageElements() {
		// Fetches the store itself instead of using the one initializeDefaultPreferences already
		// holds, which is why this helper takes no argument.
		IPreferenceStore store = EDTPlugin.getDefault().getPreferenceStore();
		store.setDefault("e.language.keywords.actions", 
		        "table;external;empty;undefined;statements;try_ie;first;report;compute;return;var;try;" +
		        "gen;keeping;print;check;that;assert;exclusive_start;start;stop;abort;" +
		        "if;then;else;case;default;while;repeat;until;for;from;to;step;do;do_and_grab;in;in_set;matching;"+
		        "break;continue;force;release;emit;wait;sync;");
		
		store.setDefault( "e.language.keywords.struct_member",
		        "table;statements;soft_const;when;is;keep;prev;soft;select;before;cover;using;" +
		        "item;transition;cross;ranges;range;attribute;event;on;expect;assume;");
				
		store.setDefault("e.language.keywords.statements", 
		        "annotation;table;uvm_ml_type_match;template;package;import;method_type;define;" +
		        "as;type;struct;unit;interface;like;extend;implementing;routine;sequence;repeatable;" +
		        "export;conditions;");
		
		store.setDefault("e.language.keywords.expressions",
		        "in_table;new;with;now;not;or;and;others;pass;edges;");
		
		store.setDefault("e.language.keywords.temporal_expressions",
		        "cycle;consume;exec;eventually;detach;delay;fail;change;rise;fall;true;");
		
		store.setDefault("e.language.keywords.access_modifiers", 
		        "private;protected;final;static;const;");
		
		// Types, simulator_members and several keyphrase groups default to a lone ';', so each has
		// a stored default with no words between separators.
		store.setDefault("e.language.keywords.types", ";");
		
		store.setDefault("e.language.keywords.simulator_members", ";");
		
		store.setDefault("e.language.keyphrases.statements", 
		        "table count;table from;table count from;vhdl object;as computed;verilog import;" +
		        "cvl method;cvl callback;cvl call;is C routine;C export;export C;is import C;" +
		        "is import foreign C;verilog time;vhdl time;add port attribute;");
				
		store.setDefault("e.language.keyphrases.struct_member", 
		        "table count;table from;table count from;is empty;is undefined;is inline;is inline only;"+
		        "is also;is first;is only;using also;keep soft;keep gen;keep for each;is dynamic C routine;"+
		        "is foreign C routine;is foreign dynamic C routine;with any;is imported;starting from;");
		
		store.setDefault("e.language.keyphrases.actions", 
		        "table count;table from;table count from;check that;assert that;down to;for each;"+
		        "in reverse;using index;for each line;in file;for each file;all of;"+
		        "first of;state machine;");
		
		store.setDefault("e.language.keyphrases.expressions", 
		        "is a;is not a;is an;is not an;is not empty;not in;");
		
		store.setDefault("e.language.keyphrases.temporal_expressions", ";");
		
		store.setDefault("e.language.keyphrases.access_modifiers", ";");
		
		store.setDefault("e.language.keyphrases.types",
		        "is instance;list of;in interface_port of;out interface_port of;"+
		        "export interface_port of;interface_port of;interface_imp of;interface_export of;"+
		        "simple_port of;in simple_port of;out simple_port of;inout simple_port of;"+
		        "event_port;in event_port;out event_port;inout event_port;"+
		        "in method_port of;out method_port of;in buffer_port of;out buffer_port of;");
		
		store.setDefault("e.language.keyphrases.simulator_members", 
		        "verilog simulator;verilog code;verilog function;verilog task;verilog variable;"+
		        "vhdl simulator;vhdl code;vhdl function;vhdl procedure;vhdl driver;");
				
		// Scalar type names have their own key, apart from the keywords.types group.
		store.setDefault("e.language.scalar_types", 
                "bool;bit;byte;nibble;int;uint;time;string;file;mvl;real;set;");
		
		store.setDefault("e.language.constants", 
		        "TRUE;FALSE;NULL;UNDEF;MAX_INT;MIN_INT;MAX_UINT;MIN_LONGINT;"+
		        "MAX_LONGINT;MAX_LONGUINT;"+
		        "Strength_NONE;Strength_HiZ;Strength_SmallCharge;Strength_MediumCharge;"+
		        "Strength_LargeCharge;Strength_WeakDrive;Strength_PullDrive;"+
		        "Strength_StrongDrive;Strength_SupplyDrive");
		
		store.setDefault("e.language.units", "hr;min;sec;ms;us;ns;ps;fs");
		
		// Preprocessor entries keep their leading # in the stored text.
		store.setDefault("e.language.preproc", "#define;#ifdef;#ifndef;#undef;#else;");
	}

	/**
	 * Every outline element kind defaults to shown, and prefs_changed starts false.
	 */
	void initializeOutlinePreferences(IPreferenceStore store) {
		store.setDefault("outline.prefs_changed", false);
		store.setDefault("outline.show_methods", true);
		store.setDefault("outline.show_fields", true);
		store.setDefault("outline.show_events", true);
		store.setDefault("outline.show_onevent", true);
		store.setDefault("outline.show_macros", true);
		store.setDefault("outline.show_coverdefs", true);
		store.setDefault("outline.show_expects", true);
		store.setDefault("outline.show_types", true);
		store.setDefault("outline.show_structs", true);
		store.setDefault("outline.show_methodtypes", true);

		// Passes the same store and LanguageKind.E to DVTPredefinedGUIFilters, so the e outline
		// filter setup also runs against the plugin store.
		DVTPredefinedGUIFilters.putOutlinePredefinedGUIFilter(LanguageKind.E, store);
	}

	/**
	 * By default matching ignores case and allows camel-case and prefix matches, optional
	 * arguments are inserted, and a single proposal is not inserted automatically.
	 */
	void initializeContentAssistPreferences(IPreferenceStore store) {
		store.setDefault("ca.ignore_case", true);
		store.setDefault("ca.camel_case", true);
		store.setDefault("ca.prefix_match", true);
		// The trigger list is comma-separated, and some entries carry a trailing space, such as
		// "on " and "emit ". The spaces are part of the stored entries, so any edit to this string
		// must keep them.
		store.setDefault("ca.chars_trigger", ".,@,%,= ,: ,on ,emit ,keep ,cover ,extend ,like ,when, import ");
		store.setDefault("ca.insert_optional_arguments", true);
		store.setDefault("ca.auto_insert_single", false);
	}

	/**
	 * The quote, paran, brack and curly case keys default to on, both plain and under
	 * typing.enclose. The semicolon-to-assign transform is on, and the whitespace transform is
	 * off.
	 */
	void initializeTypingPreferences(IPreferenceStore store) {
		store.setDefault("typing.quote_case", true);
		store.setDefault("typing.paran_case", true);
		store.setDefault("typing.brack_case", true);
		store.setDefault("typing.curly_case", true);
		store.setDefault("typing.enclose.brack_case", true);
		store.setDefault("typing.enclose.curly_case", true);
		store.setDefault("typing.enclose.paran_case", true);
		store.setDefault("typing.enclose.quote_case", true);
		store.setDefault("typing.transform_semicolon_to_assign", true);
		store.setDefault("typing.transform_whitespace", false);
	}

	/**
	 * Auto-indent stays enabled because its flag is phrased as disabled and defaults to false.
	 */
	void initializeAutoindentPreferences(IPreferenceStore store) {
		store.setDefault("autoindent.disabled", false);
	}

	/**
	 * Besides plain defaults, this helper writes to a second store and registers a spell-check
	 * dictionary, so its effects reach outside the plugin store.
	 */
	void initializeEditorPreferences(IPreferenceStore store) {
		store.setDefault("editor.jump_to_defined_method_layer", true);
		// Stored through the int overload, so readers must use getInt and not getBoolean.
		store.setDefault("disable.compareviewer", 100000);
		store.setDefault("editor.disable_tool_tips", false);
		// The inactive-code color goes through PreferenceConverter like the highlight colors, with
		// a plain enable flag next to it.
		PreferenceConverter.setDefault(store, "inactiveCodeHighlightColor", PrefConst.INACTIVE_CODE_HIGHLIGHT_COLOR_VAL);
		store.setDefault("inactiveCodeHighlightEnable", true);

		// Matching-bracket keys are written to the shared EditorsUI preference store, not the
		// plugin store, so code that reads them must query that store.
		PreferenceConverter.setDefault(EditorsUI.getPreferenceStore(), "matchingBracketsEColor", PrefConst.MATCHING_BRACKETS_HIGHLIGHT_COLOR_VAL);
		EditorsUI.getPreferenceStore().setDefault("matchingBracketsEEnable", true);

		// Each run of this method builds a new TaskTagDictionary on the plugin store and registers
		// it with the spell-check engine. It is the only step in this method that does not set a
		// default value.
		SpellCheckEngine.getInstance().registerDictionary(new TaskTagDictionary(store));

		// Both automatic and manual folding default to on, and editor.numberOfLines is stored as
		// an int.
		store.setDefault("editor.codeFolding", true);
		store.setDefault("editor.numberOfLines", 10000);
		store.setDefault("editor.manualCodeFolding", true);
		// The capitalization and indent options are stored as ints, all defaulting to 1, so read
		// them with getInt.
		store.setDefault("format.capitalization.keywords", 1);
		store.setDefault("format.capitalization.data_types", 1);
		store.setDefault("format.capitalization.attributes", 1);
		store.setDefault("format.whitespace.trim_end_of_line", true);
		store.setDefault("format.whitespace.trim_whitespace_line", true);
		store.setDefault("format.whitespace.compact", false);
		store.setDefault("format.whitespace.compact_consecutive_empty_lines", false);
		store.setDefault("format.whitespace.maximum_nof_consecutive_empty_lines", 1);
		store.setDefault("format.whitespace.add_after", "");
		store.setDefault("format.whitespace.add_before", "");
		store.setDefault("format.indent.begin", 1);
		store.setDefault("format.indent.else", 1);
		store.setDefault("format.indent.params", 1);
		store.setDefault("format.indent.preproc", 1);
		store.setDefault("format.indent.preserve_sl_comment_column_zero", true);
		store.setDefault("format.indent.multiline_comments", true);
		store.setDefault("format.indent.no_indent_keywords", "");
		store.setDefault("format.indent.ignore_lines", "");
		store.setDefault("format.line_wrap", false);
		// Wrapping is off by default, but its threshold still gets a default of 80; the preview
		// has its own threshold of 50.
		store.setDefault("format.line_wrap.threshold", 80);
		store.setDefault("format.line_wrap.sl_comments", false);
		store.setDefault("format.line_wrap.ml_comments", false);
		store.setDefault("format.vertical_align", false);
		// Vertical-align tokens are comma-separated, here = and ==.
		store.setDefault("format.vertical_align.tokens", "=,==");
		store.setDefault("format.vertical_align.sl_comments", false);
		store.setDefault("format.vertical_align.paren", false);
		store.setDefault("format.vertical_align.curly", false);
		store.setDefault("format.vertical_align.vregex", "");
		// The pre, post and main external hooks each have a switch and a command template
		// containing %f, and all three switches default to false.
		store.setDefault("format.pre_external", false);
		store.setDefault("format.pre_external.command", "pre_format_code %f");
		store.setDefault("format.post_external", false);
		store.setDefault("format.post_external.command", "post_format_code %f");
		store.setDefault("format.external", false);
		store.setDefault("format.external.command", "format_code %f");
		store.setDefault("format.preview.show_invisible_characters", false);
		store.setDefault("format.preview.line_wrap_threshold", 50);
		// paste formatting preferences suite
		store.setDefault("format.format_on_paste", "Disabled");
	}

	/**
	 * Sets only the background color key, through PreferenceConverter like the other colors.
	 */
	private void initializeVerissimoPreferences(IPreferenceStore store) {
		PreferenceConverter.setDefault(store, "verissimo.background_color", PrefConst.VERISSIMO_BACKGROUND_COLOR_VAL);
	}

	/**
	 * initialize the override methods preferences
	 * @param store - the main preference store
	 */
	void initializeOverrideMethodsPreferences(IPreferenceStore store) {
		// A boolean default of false, to be read with getBoolean.
		store.setDefault("override.methods.onlyEmptyOrUndefined", false);
	}

}
