package ro.evvono.edt.ovmcompliance;

/**
 * One result of a check, either a failure or a pass. Macro path and details are never null for
 * OVMComplianceCheckHit. The file is null for placeholders in the limited listing.
 */
public interface IOVMComplianceCheckHit {

	/** Returns the line of the issue */
	public int getLine();
	
	/** Returns file path corresponding to the issue */
	public String getFile();
	
	/** Indicate if the hit is a failure or a valid pass */
	public boolean isFailure();
	
	/** Gets the check that owns this hit */
	public IOVMComplianceCheck getCheck();
	
	/** The path of the macro calls in order to reach the code (i.e. where the failure arises from the code) */
	public String getMacroPath();
	
	/** Extra details that might be specific for each hit */
	public String getDetails();
	
}
