/*
 * Stand-in for the DVT platform's console scan listener: a console pattern-match listener that marks what a tool's
 * output reports (e.g. hyperlinks to files and lines).
 */
package ro.evvono.dvt.externaltools;

import org.eclipse.ui.console.IPatternMatchListener;

public interface IConsoleScanListener extends IPatternMatchListener {
}
