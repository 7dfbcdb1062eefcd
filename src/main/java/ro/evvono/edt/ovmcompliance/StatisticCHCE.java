/*
 * Supplies the SCHCE ids and texts from OVMComplianceMessages. When it runs, it runs each
 * sub-check that is a statistic and copies that statistic's hits into its own list.
 */
package ro.evvono.edt.ovmcompliance;

/**
 * Gathers the hits of all its sub statistics.
 */

public class StatisticCHCE extends OVMComplianceStatistic {

	public StatisticCHCE(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
	}

	@Override
	public String getInternalId() {
		return "SCHCE";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SCHCE_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCHCE_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCHCE_Description;
	}

	@Override
	public void performCheckImpl() {
		// With no sub-checks, nothing is added.
		if (fSubChecks == null) {
			return;
		}
		for (OVMComplianceCheckBase subCheck : fSubChecks) {
			// Sub-checks that are not statistics are skipped. Each statistic runs before its hits
			// are copied, and the copy goes through addAllHits, so no duplicate check is applied.
			if (subCheck instanceof OVMComplianceStatistic) {
				((OVMComplianceStatistic) subCheck).performCheck();
				addAllHits((OVMComplianceStatistic) subCheck);
			}
		}
	}
}
