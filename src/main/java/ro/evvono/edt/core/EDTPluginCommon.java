package ro.evvono.edt.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import ro.evvono.edt.ui.syntaxerrors.SyntaxErrorsManager;

/**
 * Common superclass for real plugin class
 *
 *
 */
public class EDTPluginCommon extends AbstractUIPlugin {

    /**
     * Prefix for the derived keys below, e.g. NATURE_ID becomes "ro.evvono.edt.enature".
     */
    public static final String PLUGIN_ID = "ro.evvono.edt";

    /** Nature identifier. */
    public final static String NATURE_ID = PLUGIN_ID + ".enature";

    /**
     * Resolves to "ro.evvono.edt.ESource".
     */
    public final static String E_SOURCE = PLUGIN_ID + ".ESource";

    /**
     * Preference key for the vrst installation path.
     */
    public static final String VRST_HOME_PREFERENCE = PLUGIN_ID + ".VRST_HOME";

    public static final String DEFAULT_VRST_HOME_PREFERENCE = "";

    /**
     * The global name conventions for e names
     */
    public static final String E_GLB_NAMECHECK_CONVENTION_PREFERENCE = PLUGIN_ID + "namecheck" + ".conventions";

    /**
     * The per project name conventions for e names
     */
    public static final String E_PRJ_NAMECHECK_CONVENTION_PREFERENCE = PLUGIN_ID + "prj_" + "namecheck" + ".conventions";

    /**
     * This method is called upon plug-in shutdown
     */
    @Override
    public void stop(BundleContext context) throws Exception {

        // stop the syntax error manager
        SyntaxErrorsManager.getInstance().shutdown();
        // The syntax error manager is shut down before the platform stop.
        super.stop(context);

    }

}
