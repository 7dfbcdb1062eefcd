/*
 * Adds up the sequence statistics. performCheckImpl runs each sub-check that is an
 * OVMComplianceStatistic and then copies that sub-check's hits into this one. The BFM and virtual
 * sequence statistics take this class as their parent in their constructors.
 */
package ro.evvono.edt.ovmcompliance;

@SuppressWarnings("serial")
public class StatisticSQSS_Total extends OVMComplianceStatistic {

	public StatisticSQSS_Total(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
	}

	@Override
	public String getInternalId() {
		return "SSQSS";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SSQSS_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SSQSS_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SSQSS_Description;
	}

	@Override
	public void performCheckImpl() {
		// Sub-checks that are not OVMComplianceStatistic instances are neither run nor counted.
		// Each sub-check is run before its hits are copied, so the total reflects the current
		// project.
		for (OVMComplianceCheckBase subCheck : fSubChecks) {
			if (subCheck instanceof OVMComplianceStatistic) {				
				((OVMComplianceStatistic)subCheck).performCheck();				
				addAllHits((OVMComplianceStatistic)subCheck);
			}
		}
	}
}
