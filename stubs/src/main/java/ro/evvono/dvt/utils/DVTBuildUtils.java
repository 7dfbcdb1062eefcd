/*
 * Stand-in for the DVT platform's build utilities: builds a project under a progress dialog.
 */
package ro.evvono.dvt.utils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTBuildUtils {

    /** Builds the project fully; false when the build failed or was cancelled. */
    public static boolean buildWithProgressDialog(final IProject project) {
        try {
            new ProgressMonitorDialog(DVTPlugin.getActiveWorkbenchShell()).run(true, true,
                    monitor -> {
                        try {
                            project.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
                        } catch (org.eclipse.core.runtime.CoreException e) {
                            throw new InvocationTargetException(e);
                        }
                        if (monitor.isCanceled()) {
                            throw new InterruptedException();
                        }
                    });
            return true;
        } catch (InvocationTargetException e) {
            DVTLogger.INSTANCE.logError(e.getCause());
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
