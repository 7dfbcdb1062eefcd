package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

/**
 * Supplies what a compliance report needs: output locations, project name, and checks and
 * statistics grouped by category name.
 */
public interface IReportInfoProvider {

	/** Returns the path where the OVM compliance report will be output */
	public String getOutputPath();

	/** Returns the folder for saving report artifacts */
	public String getOutputFolder();

	/** Returns the main categories of compliance checks */
	public ArrayList<IOVMComplianceCategory> getCategories();

	
	/** Returns project name to be used */
	public String getProjectName();

	
	/** Returns all checks contained in the specified category */
	public ArrayList<IOVMComplianceCheck> getComplianceChecks(String category);
	/** Returns all statistics contained in the specified category */
	public ArrayList<IOVMComplianceStatistic> getComplianceStatistics(String category);
	
	
	
	/**
	 * Checks and statistics are reset separately, so one can be restored without touching the
	 * other.
	 */
	public void restoreDefaultChecksSettings();
	public void restoreDefaultStatisticsSettings();
	
	public OVMProject getOVMProject();
	
}
