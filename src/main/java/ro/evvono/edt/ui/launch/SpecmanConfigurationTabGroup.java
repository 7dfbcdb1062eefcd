/*
 * Supplies the tab set shown in the launch dialog for this launch configuration type. It is a
 * TestTab followed by a DVTSManagedCommonTab, the same for every mode.
 */
package ro.evvono.edt.ui.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

import ro.evvono.dvt.settings.DVTSManagedCommonTab;

public class SpecmanConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {
  
  @Override
  public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
    ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { new TestTab(), new DVTSManagedCommonTab() };
    setTabs(tabs);
  }
}
