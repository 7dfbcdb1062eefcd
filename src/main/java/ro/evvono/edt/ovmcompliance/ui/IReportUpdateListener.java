package ro.evvono.edt.ovmcompliance.ui;

/**
 * A callback used to notify that the report needs to be updated
 *
 */
public interface IReportUpdateListener {
	/**
	 * Takes no arguments; the listener decides what to recompute.
	 */
	public void reportUpdate();
}
