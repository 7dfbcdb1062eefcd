package ro.evvono.edt.launch;

import ro.evvono.dvt.launch.IDVTLaunchConfigurationConstants;

/**
 * Attribute keys are this plugin's ID plus a suffix, and saved launch configurations store their
 * values under these exact strings. Renaming a key makes existing configurations silently fall
 * back to the defaults given here.
 */
@SuppressWarnings("nls")
public interface IEDTLaunchConfigurationConstants extends IDVTLaunchConfigurationConstants {

    /**
     * ID of this plugin
     */
    String ID = "ro.evvono.edt.launch";

    /**
     * ID of {@link SpecmanLaunchConfigurationDelegate}.
     */
    String LAUNCH_SPECMAN = ID + ".SpecmanConfigurationType";

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Test attribute
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Name of the attribute storing the name of the test file.
     */
    String ATTR_TEST_NAME = ID + ".TEST_ATTR";

    /**
     * Name of the attribute storing the command.
     */
    String ATTR_TEST_COMMAND = ID + ".COMMAND_ATTR";

    /**
     * The default test command (empty).
     */
    String ATTR_DEFAULT_TEST_COMMAND = "";

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Specman executable attribute
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * String attribute that identifies the process name of Specman, by default 'specman'
     */
    String ATTR_SPECMAN_EXECUTABLE = ID + ".SPECMAN_EXECUTABLE_ATTR";

    /**
     * Default value for {@link #ATTR_SPECMAN_EXECUTABLE}.
     */
    String ATTR_DEFAULT_SPECMAN_EXECUTABLE = "specman";

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Generic command attribute
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * String attribute that identifies the command to perform when launching a generic command
     */
    String ATTR_GENERIC_COMMAND = ID + ".GENERIC_COMMAND_ATTR";

    /**
     * Default value for {@link #ATTR_GENERIC_COMMAND}.
     */
    String ATTR_DEFAULT_GENERIC_COMMAND = "echo Hello $USER!";
}
