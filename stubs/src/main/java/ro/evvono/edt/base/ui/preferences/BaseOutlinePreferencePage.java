/*
 * Stand-in for the e base plug-in's outline preference page (the outline.* keys).
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.edt.base.core.IEPluginConfig;

public class BaseOutlinePreferencePage extends BaseEPreferencePage {

    public BaseOutlinePreferencePage(AbstractUIPlugin plugin, IEPluginConfig pluginConfig) {
        super(plugin, "Outline", "outline.short_text", "outline.show_structs", "outline.show_types",
                "outline.show_fields", "outline.show_methods", "outline.show_methodtypes", "outline.show_events",
                "outline.show_onevent", "outline.show_expects", "outline.show_coverdefs", "outline.show_macros");
    }
}
