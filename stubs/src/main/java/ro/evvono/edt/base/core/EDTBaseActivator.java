/*
 * Stand-in for the e base plug-in's activator. The base plug-in's own start-up is not part of this build: creating
 * it only logs that the e base part is initialised.
 */
package ro.evvono.edt.base.core;

import ro.evvono.dvt.startup.core.DVTLogger;

public class EDTBaseActivator {

    public EDTBaseActivator() {
        DVTLogger.INSTANCE.logDebug("e base plug-in stand-in initialized.");
    }
}
