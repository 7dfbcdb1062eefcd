/*
 * Lazily built singleton behind the code-template UI for e files. It builds a context-type
 * registry with five fixed context ids, then a contribution template store over that registry,
 * kept in the EDT plugin's preference store under a custom key. The image registry, preference
 * store and preference saving all come from the EDT plugin. getTemplateStore builds the registry
 * itself, so callers need no particular call order.
 */
package ro.evvono.edt.templates;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.codetemplates.ITemplateEditorUI;
import ro.evvono.edt.core.EDTPlugin;

public class TemplateEditorUI implements ITemplateEditorUI {
	
	/**
	 * Preference key the template store reads custom templates from and writes them to.
	 */
	private final static String CUSTOM_TEMPLATES_KEY = "ro.evvono.edt.templates"; //$NON-NLS-1$
	private static TemplateEditorUI fInstance;

	private TemplateStore fStore; // templates store
	
	/**
	 * Registry of the template context types
	 */
	private ContributionContextTypeRegistry fRegistry; 
	
	private TemplateEditorUI() {
	}

	public static TemplateEditorUI getDefault() {
		if (fInstance == null) {
			fInstance = new TemplateEditorUI();
		}
		return fInstance;
	}
	
	@Override
	public TemplateStore getTemplateStore() {
		if (fStore == null)	{
			// The registry is fetched before the store is created because the store is constructed
			// over it.
			fStore= new ContributionTemplateStore(getContextTypeRegistry(), EDTPlugin.getDefault().getPreferenceStore(), CUSTOM_TEMPLATES_KEY);
			try {
				fStore.load();
            } catch (Exception e) {
            	DVTLogger.INSTANCE.logError(e);
            }
		}
		return fStore;
	}


	@Override
	public ContextTypeRegistry getContextTypeRegistry() {
		if (fRegistry == null) {
			// The five context ids are added only once, when the registry is first requested.
			fRegistry= new ContributionContextTypeRegistry();
			fRegistry.addContextType("ro.evvono.edt.templates.contextType.unknown");
			fRegistry.addContextType("ro.evvono.edt.templates.contextType.statement");
			fRegistry.addContextType("ro.evvono.edt.templates.contextType.struct_member");
			fRegistry.addContextType("ro.evvono.edt.templates.contextType.action");
			fRegistry.addContextType("ro.evvono.edt.templates.contextType.file_content");
		}
		return fRegistry;
	}

	@Override
	public ImageRegistry getImageRegistry() {
		return EDTPlugin.getDefault().getImageRegistry();
	}
	
	public static ImageDescriptor imageDescriptorFromPlugin(String pluginId,
			String imageFilePath) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, imageFilePath);
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		return EDTPlugin.getDefault().getPreferenceStore();
	}
	
	@Override
	public void savePluginPreferences() {
		EDTPlugin.getDefault().savePreferences();
	}
}
