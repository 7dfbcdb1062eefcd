/*
 * Checked exception for an interrupted build that skips stack capture, so it carries no trace.
 */
package ro.evvono.edt.ui.wizards.actions;

public class InterruptedBuildException extends Exception {
	private static final long serialVersionUID = -2495851063311525017L;

	@Override
	public synchronized Throwable fillInStackTrace() {
		return null;
	}
}
