/*
 * Stand-in for the e base plug-in's typing preference page (the typing.* keys).
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BaseETypingPreferencePage extends BaseEPreferencePage {

    public BaseETypingPreferencePage(AbstractUIPlugin plugin) {
        super(plugin, "Typing", "typing.quote_case=Close quotes", "typing.paran_case=Close parentheses",
                "typing.brack_case=Close brackets", "typing.curly_case=Close braces",
                "typing.enclose.quote_case=Enclose selection in quotes",
                "typing.enclose.paran_case=Enclose selection in parentheses",
                "typing.enclose.brack_case=Enclose selection in brackets",
                "typing.enclose.curly_case=Enclose selection in braces", "typing.transform_semicolon_to_assign",
                "typing.transform_whitespace");
    }
}
