package ro.evvono.edt.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.model.floatingwidgets.DVTFNotificationProvider;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.AbstractEProject;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.floatingwidgets.EFNotificationProvider;

/**
 * Project implementation that corresponds to the e part
 * of the DVT model.
 *
 */
public class EProject extends AbstractEProject {
	
	/**
	 * The prefix for all E projects setting files
	 */
	public static final String EDT_PROJECT_SETTINGS_PREFIX = ".edt_";

	public EProject(IProject iProject) {
		super( iProject );
	}

	@Override
	public String getTopPathPrefix() {
		// Prefix for top-level paths. It differs from EDT_PROJECT_SETTINGS_PREFIX, which prefixes
		// settings files.
		return "__edt__";
	}

	@Override
	public AbstractUIPlugin getPlugin() {
		// The plugin, config and notification provider all come from E-specific singletons.
		return EDTPlugin.getDefault();
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public DVTFNotificationProvider getFNotificationProvider() {
		return EFNotificationProvider.getInstance();
	}

	/**
	 * Always false, so background processes for E projects are never interrupted through this
	 * flag.
	 */
	@Override
	public boolean isParserInterrupted() {
		// If parser is interrupted from UI, then this flag must be checked to 
		// interrupt background processes related to this project.
		return false;
	}
}
