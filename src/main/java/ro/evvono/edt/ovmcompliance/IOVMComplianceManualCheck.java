package ro.evvono.edt.ovmcompliance;

/**
 * A check whose outcome is set by the user instead of being computed. Status is one of the three
 * STATUS constants, stored in preferences with the matching string. Category counters consider
 * only enabled manual checks.
 */
public interface IOVMComplianceManualCheck extends IOVMComplianceCheck {

	/** Manual Checks are stored with status of NOT APPLIED by default */
	public static final int STATUS_N_A = 0;
	/** Manual Checks have status of PASSED if the standard was respected */
	public static final int STATUS_PASSED = 1;
	/** Manual Checks have a status FAILED if the standard was not respected */
	public static final int STATUS_FAILED = 2;
	
	/** The encoding of STATUS_N_A in preferences */
	public static final String N_A_ENCODING = "N_A";
	/** The encoding of STATUS_PASSED in preferences */
	public static final String PASSED_ENCODING = "PASSED";
	/** The encoding of STATUS_FAILED in preferences */
	public static final String FAILED_ENCODING = "FAILED";
	
	/** Gets the status of the check [STATUS_N_A, STATUS_PASSED, STATUS_FAILED] */
	public int getStatus();
	/** Sets and persists the status of the check [STATUS_N_A, STATUS_PASSED, STATUS_FAILED] */
	public void setStatusAndSave(int status);
	
}
