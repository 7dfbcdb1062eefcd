package ro.evvono.edt.ovmcompliance;

/**
 * Shared contract of checks and statistics: identity, texts, enabled state and execution. The
 * enabled state is stored in preferences as ENABLED_ENCODING or DISABLED_ENCODING. In
 * OVMComplianceCheckBase, performCheck clears previous results before testing the enabled state,
 * so a disabled check ends with no results.
 */
public interface IOVMComplianceCheckBase {

	/** The string that will be stored in preferences in case the check is enabled */
	public static final String ENABLED_ENCODING = "ENABLED";
	/** The string that will be stored in preferences in case the check is disabled */
	public static final String DISABLED_ENCODING = "DISABLED";
	
	/** Returns an internal identifier of the check - this is used for reference (i.e. does not depend on the language) and might contain special characters */
	public String getInternalId();
	/** Returns user comprehensible identifier for the check  - also used in various views to identify checks - the long form might contain spaces, the short form just contains letters and digits */
	public String getUserId(boolean longForm);
	/** Returns a title for the check - this is a 1 line descriptive text of the task that has to be achieve to pass this check */
	public String getTitle();
	/** Returns a detailed description of the check - i.e. a few lines paragraph about it */
	public String getDescription();
	/** Sets the state of the check to either enabled or disabled. The check only performs if the state of the check is enabled */
	public void setEnabledAndSave(boolean enabled);
	/** Returns whether the check is enabled */
	public boolean isEnabled();
	/** Gets the category which sums up all the checks and statistics related to this check */
	public IOVMComplianceCategory getCategory();
	/** Sets the checked to the default application state (set by developer/programmer) */
	public void restoreDefaults();
	/** Internal call for performing the check - this way the check makes a 'mark of passed /not passed' in the project for the check */
	public void performCheck();
	
	
}
