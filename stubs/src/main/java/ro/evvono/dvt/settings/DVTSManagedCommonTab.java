/*
 * Stand-in for the DVT platform's common launch tab (Eclipse's Common tab). DVT's "managed" sharing of launch
 * configurations is not part of this build: configurations made shared stay local workspace configurations.
 */
package ro.evvono.dvt.settings;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.CommonTab;

public class DVTSManagedCommonTab extends CommonTab {

    public static void setAsShared(ILaunchConfigurationWorkingCopy workingCopy) {
        // kept where the launch manager stores local configurations
    }
}
