/*
 * Stand-in for the e base plug-in's editor preference page (the editor keys the e plug-in's initializer sets).
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BaseEditorPage extends BaseEPreferencePage {

    public BaseEditorPage(AbstractUIPlugin plugin, String description) {
        super(plugin, description, "editor.jump_to_defined_method_layer", "editor.disable_tool_tips",
                "editor.codeFolding=Code folding", "editor.manualCodeFolding=Manual code folding",
                "editor.numberOfLines=Most lines of a file with folding", "inactiveCodeHighlightEnable=Highlight inactive code",
                "autoindent.disabled=Disable auto-indentation");
    }
}
