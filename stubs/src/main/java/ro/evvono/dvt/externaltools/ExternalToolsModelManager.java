/*
 * Stand-in for the DVT platform's external-tools manager: keeps the language plug-ins' external-tools delegates and,
 * for each process console handed to it, the project and working directory its output refers to.
 */
package ro.evvono.dvt.externaltools;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.TextConsole;

public class ExternalToolsModelManager {

    private static final ExternalToolsModelManager fInstance = new ExternalToolsModelManager();

    private final List<IExternalToolsDelegate> fDelegates = new CopyOnWriteArrayList<>();

    private final Map<TextConsole, IProject> fConsoleProjects = new ConcurrentHashMap<>();

    private final Map<TextConsole, String> fConsoleWorkingDirectories = new ConcurrentHashMap<>();

    public static ExternalToolsModelManager getInstance() {
        return fInstance;
    }

    public void addExternalToolsDelegate(IExternalToolsDelegate delegate) {
        fDelegates.add(delegate);
    }

    /** Records the project and working directory of a process console (configuration and kind are not kept). */
    public void setProcessConsole(IOConsole console, IProject project, IExternalToolsConfiguration configuration,
            Object launch, int kind, String workingDirectory) {
        fConsoleProjects.put(console, project);
        fConsoleWorkingDirectories.put(console, workingDirectory);
    }

    public IProject getProject(TextConsole console) {
        return console == null ? null : fConsoleProjects.get(console);
    }

    public String getWorkingDirectory(TextConsole console) {
        return console == null ? null : fConsoleWorkingDirectories.get(console);
    }
}
