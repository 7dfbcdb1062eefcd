/*
 * Stand-in for the DVT platform's console highlight manager: keeps the scan listeners added to each console.
 */
package ro.evvono.dvt.externaltools;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.eclipse.ui.console.IOConsole;

public class ConsoleHighlightModelManager {

    private static final ConsoleHighlightModelManager fInstance = new ConsoleHighlightModelManager();

    public final ConcurrentMap<IOConsole, Queue<IConsoleScanListener>> fConsoleToListeners = new ConcurrentHashMap<>();

    public static ConsoleHighlightModelManager getInstance() {
        return fInstance;
    }
}
