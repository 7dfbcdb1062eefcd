package ro.evvono.edt.ovmcompliance.ui;

/**
 * Callback used when there is a change in architecture
 *
 */
public interface IArchitectureChangedListener{
	/**
	 * Takes no arguments; listeners must read the new architecture themselves.
	 */
	public void architectureChaged();
}
