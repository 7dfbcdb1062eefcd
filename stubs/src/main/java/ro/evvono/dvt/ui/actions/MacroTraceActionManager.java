/*
 * Stand-in for the DVT platform's macro trace action manager: keeps the macro trace listener of each language
 * plug-in, by plug-in id, for DVT's macro trace action.
 */
package ro.evvono.dvt.ui.actions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MacroTraceActionManager {

    private static final MacroTraceActionManager fInstance = new MacroTraceActionManager();

    private final Map<String, IMacroTraceListener> fListeners = new ConcurrentHashMap<>();

    public static MacroTraceActionManager getInstance() {
        return fInstance;
    }

    public void addMacroTraceListener(String pluginId, IMacroTraceListener listener) {
        fListeners.put(pluginId, listener);
    }

    public void removeMacroTraceListener(String pluginId) {
        fListeners.remove(pluginId);
    }
}
