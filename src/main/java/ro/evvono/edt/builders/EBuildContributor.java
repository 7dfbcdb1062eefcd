package ro.evvono.edt.builders;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.floatingwidgets.DVTFNotificationProvider;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.edt.base.builders.AbstractEContributor;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.floatingwidgets.EFNotificationProvider;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Supplies the e-specific names, plugin configuration, notification provider and project model to
 * the shared contributor base.
 */
public class EBuildContributor extends AbstractEContributor {

	/**
	 * Constant used to identify the monitor of the e language build, to be
	 * displayed in the Eclipse "Progress" view
	 */
	private static final String MONITOR_LABEL_PREFIX = "[e Language build] ";

	/**
	 * Name of the e language Builder used to display errors in the Eclipse
	 * log/console
	 */
	private static final String EDT_BUILDER_CALLER_NAME = "e-Language Builder";

	@Override
	public String getDisplayName() {
		return "e Language";
	}

	@Override
	public String getMonitorLabelPrefix() {
		// The trailing space separates the prefix from the text that follows it in the progress
		// label.
		return MONITOR_LABEL_PREFIX;
	}

	@Override
	public String getBuilderCallerName() {
		return EDT_BUILDER_CALLER_NAME;
	}

	/**
	 * Delete markers and properties from a project and its members
	 *
	 * @param project
	 */
	public void deleteMarkersAndProperties(IProject project) {
		// Same problem categories and marker type as ENature.deconfigure and
		// EPluginConfig.getPersistentMarkerID; change all three together.
		deleteMarkersAndProperties(project, EProblemCategories.E_SYNTAX, EProblemCategories.E_NAME_CHECKING,
				"ro.evvono.edt.PersistentTaskMarker");
	}

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}


	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public DVTFNotificationProvider getFNotificationProvider() {
		return EFNotificationProvider.getInstance();
	}

	@Override
	public IRfSingleLangProject getIRfProject() {
		return RfManager.getInstance().getRfProjectWithoutRestore(getProject());
	}
}
