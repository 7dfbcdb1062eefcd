/*
 * Stand-in for the DVT platform's activator. The host platform is not rebuilt: creating it only logs that the
 * DVT part is initialised.
 */
package ro.evvono.dvt;

import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTActivator {

    public DVTActivator() {
        DVTLogger.INSTANCE.logDebug("DVT platform stand-in initialized.");
    }
}
