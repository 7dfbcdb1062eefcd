/*
 * Reads the launch attributes, then builds one shell script and runs it in the working directory
 * to load a test file into the chosen Specman executable and run a command there. A missing
 * project, test name or working directory, or a failed project check, ends the launch without an
 * error, as does a project with nothing to compile. The started process is wrapped as a debug
 * process, and once its console appears, a SpecmanConsoleTracker is attached to it and the console
 * is registered with the shared highlight and external tools managers.
 */
package ro.evvono.edt.launch;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsole;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.externaltools.ConsoleHighlightModelManager;
import ro.evvono.dvt.externaltools.ExternalToolsConfiguration;
import ro.evvono.dvt.externaltools.ExternalToolsModelManager;
import ro.evvono.dvt.externaltools.IConsoleScanListener;
import ro.evvono.dvt.externaltools.IExternalToolsConfiguration;
import ro.evvono.dvt.utils.DVTJobsUtils;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.ui.launch.console.SpecmanConsoleTracker;

@SuppressWarnings("nls")
public class SpecmanLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

    protected final static String EMPTY_STRING = "";

    public SpecmanLaunchConfigurationDelegate() {
    }

    public void launch(ILaunchConfiguration configuration,
                       String mode,
                       ILaunch launch,
                       IProgressMonitor monitor) throws CoreException {
        // The project and working-directory attribute keys are given as literal strings; an absent
        // attribute reads as the empty string and stops the launch below.
        String projectName = configuration.getAttribute("ro.evvono.dvt.launch.PROJECT_ATTR",
                                                        EMPTY_STRING);
        String testName = configuration.getAttribute(IEDTLaunchConfigurationConstants.ATTR_TEST_NAME,
                                                     EMPTY_STRING);
        String workingDirectory = configuration.getAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY",
                                                             EMPTY_STRING);
        String specmanExecutable = configuration.getAttribute(IEDTLaunchConfigurationConstants.ATTR_SPECMAN_EXECUTABLE,
                                                              IEDTLaunchConfigurationConstants.ATTR_DEFAULT_SPECMAN_EXECUTABLE);
        String testCommand = configuration.getAttribute(IEDTLaunchConfigurationConstants.ATTR_TEST_COMMAND,
                                                        IEDTLaunchConfigurationConstants.ATTR_DEFAULT_TEST_COMMAND);

        if (EMPTY_STRING.equals(projectName) || EMPTY_STRING.equals(testName) || EMPTY_STRING.equals(workingDirectory)) {
            return;
        }

        IProject project = ResourcesPlugin.getWorkspace()
                                          .getRoot()
                                          .getProject(projectName);

        if (project == null) {
        	return;
        }
        // Like the checks around it, a false result returns silently, before any process is
        // started.
        if (! DVTPlugin.getDefault().collect().c(project, "F65")) {
        	return;
        }


        IEProject eProject = EModelManager.getInstance().getEModel().getEProject(project);
        if (eProject == null) {
            return;
        }

        // the values reach the shell as its arguments $1 to $5, never as script text
        String command = EMPTY_STRING;
        IPreferenceStore preferenceStore = EDTPlugin.getDefault().getPreferenceStore();
        String vrstHome = preferenceStore.getString("ro.evvono.edt.VRST_HOME");
        // VRST_HOME is exported and its env.sh sourced only when the preference is set; otherwise
        // $1 is still passed but not read, and the echo below prints whatever VRST_HOME the
        // inherited environment holds.
        if (vrstHome.length() > 0) {
            command += "export " + "VRST_HOME" + "=\"$1\";";
            command += ". \"$VRST_HOME/env.sh\";";
        }
        
        CompilationUnitProperties compilationUnitProperties = eProject.getCompilationUnitProperties(false);
        // This check runs after part of the script is built, so a project with no files to compile
        // starts nothing.
        if (! compilationUnitProperties.hasFilesToCompile()) {
            return;
        }
        
		String rawSpecmanPath = compilationUnitProperties.getSpecmanPath();
		if (rawSpecmanPath != null && rawSpecmanPath.length() != 0) {
			command +=  "export " + "SPECMAN_PATH" + "=\"$2\";";
		}
		
        // The Java escape yields \$ in the script, so the shell prints the name literally and then
        // the value, e.g. "[Info] $VRST_HOME= /opt/vr".
        command += "echo [Info] \\$LM_LICENSE_FILE= $LM_LICENSE_FILE;";
        command += "echo [Info] \\$VRST_HOME= $VRST_HOME;";
        command += "echo [Info] \\$SPECMAN_PATH= $SPECMAN_PATH;";
        command += "echo \"[Info] Launching: $3 with test file $4 ...\";echo;";
        // With test file t.e and command "test", Specman gets -c "loa t.e;test"; with the default
        // empty command it gets "loa t.e;".
        command += "\"$3\" -c \"loa $4;$5\";";
        command += "echo;echo [Info] Launch completed.;";

        // The "sh" after the script fills $0, which puts the home, path, executable, test and
        // command at $1 to $5; a null Specman path becomes an empty string so every argument slot
        // holds a string.
        Process p = DebugPlugin.exec(new String[] { "sh", "-c", command, "sh", vrstHome,
                rawSpecmanPath == null ? EMPTY_STRING : rawSpecmanPath, specmanExecutable, testName, testCommand }, new File(workingDirectory));

        final IProcess iProc = DebugPlugin.newProcess(launch, p, "Load in Specman Process");

        // A null console skips listener setup; the process keeps running without highlighting. The
        // cast assumes the console is an IOConsole.
        IConsole console = DVTJobsUtils.waitForConsole(iProc, monitor);
        if (console != null) {
            setListeners(project, (IOConsole) console);
        }
    }

    /**
     * The console is registered with the external tools manager before the tracker is attached.
     */
    private void setListeners(IProject project, IOConsole ioConsole) {
        setProcessConsole(project, ioConsole);
        IConsoleScanListener tracker = new SpecmanConsoleTracker();
        ioConsole.addPatternMatchListener(tracker);
        // putIfAbsent followed by get yields one queue per console even if another launch added it
        // first; the concurrent queue lets several trackers be added safely.
        ConsoleHighlightModelManager.getInstance().fConsoleToListeners.putIfAbsent(ioConsole,
                                                                                   new ConcurrentLinkedQueue<IConsoleScanListener>());
        Queue<IConsoleScanListener> listeners = ConsoleHighlightModelManager.getInstance().fConsoleToListeners.get(ioConsole);
        listeners.add(tracker);
    }

    private void setProcessConsole(IProject project, IOConsole ioConsole) {
        IExternalToolsConfiguration configExt = new ExternalToolsConfiguration();
        // The project's file-system location is passed as the last argument.
        ExternalToolsModelManager.getInstance()
                                 .setProcessConsole(ioConsole,
                                                    project,
                                                    configExt,
                                                    null,
                                                    1,
                                                    project.getLocation().toOSString());
    }
}
