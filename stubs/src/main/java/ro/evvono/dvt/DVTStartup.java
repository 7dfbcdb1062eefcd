/*
 * Stand-in for the DVT platform's early start-up: when the workbench has started, DVT brings up its language
 * plug-ins. Loading this class (from the org.eclipse.ui.startup extension) activates the e plug-in's bundle, whose
 * activator does the rest.
 */
package ro.evvono.dvt;

import org.eclipse.ui.IStartup;

public class DVTStartup implements IStartup {

    @Override
    public void earlyStartup() {
    }
}
