/*
 * Stand-in for the e base plug-in's general preference page, also the base of its other field pages: one field per
 * preference key (a check box, a number or a text, after the key's default), saved to the plug-in's store.
 * A key may carry its label after '='; otherwise the label is made from the key.
 */
package ro.evvono.edt.base.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BaseEPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    private final String[] fKeys;

    public BaseEPreferencePage(AbstractUIPlugin plugin, String description) {
        this(plugin, description, "ro.evvono.edt.VRST_HOME=Specman installation (VRST_HOME):",
                "disable.compareviewer=Compare viewer: most lines", "override.methods.onlyEmptyOrUndefined=Override only empty or undefined methods");
    }

    protected BaseEPreferencePage(AbstractUIPlugin plugin, String description, String... keys) {
        super(GRID);
        setPreferenceStore(plugin.getPreferenceStore());
        setDescription(description);
        fKeys = keys;
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    protected void createFieldEditors() {
        for (String entry : fKeys) {
            int at = entry.indexOf('=');
            String key = at < 0 ? entry : entry.substring(0, at);
            String label = at < 0 ? entry.substring(entry.indexOf('.') + 1).replace('.', ' ').replace('_', ' ')
                    : entry.substring(at + 1);
            label = Character.toUpperCase(label.charAt(0)) + label.substring(1);
            String defaultValue = getPreferenceStore().getDefaultString(key);
            if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
                addField(new BooleanFieldEditor(key, label, getFieldEditorParent()));
            } else if (defaultValue.matches("\\d+")) {
                addField(new IntegerFieldEditor(key, label, getFieldEditorParent()));
            } else {
                addField(new StringFieldEditor(key, label, getFieldEditorParent()));
            }
        }
    }
}
