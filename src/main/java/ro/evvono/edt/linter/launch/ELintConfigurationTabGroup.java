package ro.evvono.edt.linter.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

import ro.evvono.dvt.settings.DVTSManagedCommonTab;

/**
 * Defines the launch configuration tab group for the {@link ELintLaunchConfigurationDelegate}. Contains the main
 * configuration tab and the common tab.
 */
public class ELintConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// Tabs appear in the dialog in this array order.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { new MainLintConfigurationTab(),
				new DVTSManagedCommonTab() };
		setTabs(tabs);
	}

}
