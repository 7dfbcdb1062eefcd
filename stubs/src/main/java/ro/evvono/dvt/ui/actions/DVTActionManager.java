/*
 * Stand-in for the DVT platform's action manager: DVT's own actions (menus, toolbar) run the delegates that the
 * language plug-ins hand over under an action id.
 */
package ro.evvono.dvt.ui.actions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.ui.IActionDelegate;

public class DVTActionManager {

    private static final Map<String, IActionDelegate> fActionDelegates = new ConcurrentHashMap<>();

    public static void setActionDelegate(String actionId, IActionDelegate delegate) {
        fActionDelegates.put(actionId, delegate);
    }
}
