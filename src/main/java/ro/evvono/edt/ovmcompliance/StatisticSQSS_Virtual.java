/*
 * Reports each sequence in the project's sequence list whose isSequenceVirtual is true, naming it
 * "Virtual sequence 'name'". It sits under a StatisticSQSS_Total parent. It is the complement of
 * the BFM statistic, which reports exactly the sequences this one skips.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfStruct;

@SuppressWarnings("serial")
public class StatisticSQSS_Virtual extends OVMComplianceStatistic {
	
	public StatisticSQSS_Virtual(OVMProject ovmProject, OVMComplianceCategory category, StatisticSQSS_Total statisticSQSS) {
		super(ovmProject, category, statisticSQSS);
	}

	
	@Override
	public String getInternalId() {
		return "SQSS - Virtual";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		if (longForm) {
			return OVMComplianceMessages.SSQSS_Virtual_User_Id;
		}
		return OVMComplianceMessages.SSQSS_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SSQSS_Virtual_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SSQSS_Virtual_Description;
	}

	@Override
	public void performCheckImpl() {
		for (RfStruct sequence : fOVMProject.fSequences) {
			if (sequence.isSequenceVirtual()) {
				addHit(sequence, "Virtual sequence '" + sequence.getName() + "'");
			}
		}
	}
}
