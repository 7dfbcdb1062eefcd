// Stand-in for the DVT platform's external-tools UI strings (the texts the lint Main tab borrows).
package ro.evvono.dvt.externaltools.ui;

public class ExternalToolsMessages {

    public static String ExternalToolsMainTab_Project_Simple = "&Project:";
    public static String ExternalToolsMainTab__Browse_Workspace____3 = "&Browse Workspace...";
    public static String ExternalToolsMainTab_Error_reading_configuration_10 = "Error reading configuration";
    public static String ExternalToolsMainTab__Main_17 = "&Main";

    private ExternalToolsMessages() {
    }
}
