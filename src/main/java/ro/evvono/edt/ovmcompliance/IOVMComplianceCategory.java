/*
 * Declares what a compliance category exposes: its name and description, its checks and
 * statistics, and counts of enabled, failed and manual checks, including manual checks that failed
 * or were not applied.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

public interface IOVMComplianceCategory {

	public abstract String getName();

	public abstract String getDescription();

	public abstract int getNofChecks();

	public abstract int getNofEnabledChecks();

	public abstract int getNofFailedChecks();

	public abstract ArrayList<IOVMComplianceCheck> getChecks();

	public abstract int getNofStatistics();

	public abstract int getNofEnabledStatistics();

	public abstract ArrayList<IOVMComplianceStatistic> getStatistics();

	public abstract int getNofFailedManualChecks();

	public abstract int getNofNotAppliedManualChecks();
}
