/*
 * Stand-in for the DVT platform's macro trace listener: shows the expansion trace of a macro call.
 */
package ro.evvono.dvt.ui.actions;

public interface IMacroTraceListener {
}
