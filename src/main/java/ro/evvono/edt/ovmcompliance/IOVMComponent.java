package ro.evvono.edt.ovmcompliance;

/**
 * A parsed component paired with a comment entered by the user.
 */
public interface IOVMComponent {

	/** Returns the name of the parsed OVMComponent */
	public String getName();
	
	/** Returns the comment provided by the user */
	public String getComment();
	
}
