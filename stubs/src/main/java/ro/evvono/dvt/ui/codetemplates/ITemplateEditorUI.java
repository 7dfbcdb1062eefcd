/*
 * Stand-in for the DVT platform's code-templates interface: what a language plug-in offers its template editor.
 */
package ro.evvono.dvt.ui.codetemplates;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public interface ITemplateEditorUI {

    TemplateStore getTemplateStore();

    ContextTypeRegistry getContextTypeRegistry();

    ImageRegistry getImageRegistry();

    IPreferenceStore getPreferenceStore();

    void savePluginPreferences();
}
