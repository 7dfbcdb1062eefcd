/*
 * Stand-in for the DVT platform's logger: writes to the Eclipse log of the ro.evvono.edt bundle when it runs in
 * Eclipse (shown by -consoleLog and in .metadata/.log), else to the standard streams.
 */
package ro.evvono.dvt.startup.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class DVTLogger {

    public static final DVTLogger INSTANCE = new DVTLogger();

    private static final String PLUGIN_ID = "ro.evvono.edt";

    private void log(int severity, String message, Throwable throwable) {
        Bundle bundle = FrameworkUtil.getBundle(DVTLogger.class);
        if (bundle != null) {
            ILog.of(bundle).log(new Status(severity, PLUGIN_ID, message, throwable));
        } else {
            (severity == IStatus.ERROR ? System.err : System.out).println(message);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

    public void logDebug(String message) {
        log(IStatus.INFO, message, null);
    }

    public void logError(String message) {
        log(IStatus.ERROR, message, null);
    }

    public void logError(Throwable throwable) {
        log(IStatus.ERROR, String.valueOf(throwable.getMessage()), throwable);
    }

    public void logError(String message, Throwable throwable) {
        log(IStatus.ERROR, message, throwable);
    }
}
