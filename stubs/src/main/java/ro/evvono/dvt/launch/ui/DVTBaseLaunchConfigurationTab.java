/*
 * Stand-in for the DVT platform's base launch-configuration tab: an Eclipse launch tab with the helpers DVT's tabs use.
 */
package ro.evvono.dvt.launch.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.widgets.Text;

public abstract class DVTBaseLaunchConfigurationTab extends AbstractLaunchConfigurationTab {

    private ILaunchConfiguration fCurrentLaunchConfiguration;

    /** The trimmed text of the field, or null when it is empty (the attribute is then removed). */
    protected String getAttributeValueFrom(Text text) {
        String content = text.getText().trim();
        return content.length() > 0 ? content : null;
    }

    protected void setCurrentLaunchConfiguration(ILaunchConfiguration configuration) {
        fCurrentLaunchConfiguration = configuration;
    }
}
