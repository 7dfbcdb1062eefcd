/*
 * Stand-in for the DVT platform's job utilities: waits (bounded, cancellable) for the console of a process.
 */
package ro.evvono.dvt.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.ui.console.IConsole;

public class DVTJobsUtils {

    public static IConsole waitForConsole(IProcess process, IProgressMonitor monitor) {
        for (int i = 0; i < 200 && (monitor == null || !monitor.isCanceled()); i++) {
            IConsole console = DebugUITools.getConsole(process);
            if (console != null) {
                return console;
            }
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
