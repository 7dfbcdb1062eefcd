package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

/**
 * Severity must be one of the three constants below. OVMComplianceCheck.encodePreference stores
 * any other value as a note. The setter schedules a background save rather than writing
 * immediately.
 */
public interface IOVMComplianceCheck extends IOVMComplianceCheckBase{

	/** Checks have a severity of ERROR if the standard regards it as a direct violation that needs to be solved */
	public static final int SEVERITY_ERROR = 0;
	/** Checks have a severity of WARNING if the standard recommends avoiding that hit */
	public static final int SEVERITY_WARNING = 1;
	/** Checks have a severity of NOTE for code warnings that might help the developer but not specifically stated in the standard */
	public static final int SEVERITY_INFO = 2;
	
	/** Returns the number of checks in the code that are valid i.e. do not count as a failed check */
	public int getNofPassed();
	/** Gets the number of issues that relate to this check */
	public int getNofHits();
	/** Returns the list of all issues that were found for this check */
	public ArrayList<IOVMComplianceCheckHit> getHits();
	/**
	 * Returns the severity of the check.
	 * 
	 * The severity is used whether the check should be presented as an error/warning or informational note and how that check has to be presented to the user (as the marker in Problems tab)
	 * 
	 * @return the severity - allowed values are SEVERITY_ERROR,SEVERITY_WARNING or SEVERITY_INFO defined in this class
	 */
	public int getSeverity();
	/** Sets and persists the severity for this check. The severity is later used whether the check should be presented as an error/warning and how that check has to be presented to the user (as the marker in Problems tab) */
	public void setSeverityAndSave(int severity);
	
}
