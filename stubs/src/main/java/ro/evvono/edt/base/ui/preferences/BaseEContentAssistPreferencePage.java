/*
 * Stand-in for the e base plug-in's content-assist preference page (the ca.* keys).
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BaseEContentAssistPreferencePage extends BaseEPreferencePage {

    public BaseEContentAssistPreferencePage(AbstractUIPlugin plugin) {
        super(plugin, "Content Assist", "ca.ignore_case", "ca.camel_case", "ca.prefix_match",
                "ca.chars_trigger=Auto-activation triggers (comma separated)", "ca.insert_optional_arguments",
                "ca.auto_insert_single");
    }
}
