/*
 * Stand-in for the e base plug-in's test helper base: the stream debugging prints go to and the helper's
 * preference store.
 */
package ro.evvono.edt.base.test;

import java.io.PrintStream;

import org.eclipse.jface.preference.IPreferenceStore;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractTestHelper {

    public static PrintStream out = System.out;

    protected IPreferenceStore fPreferenceStore;

    public abstract IEPluginConfig getPluginConfig();
}
