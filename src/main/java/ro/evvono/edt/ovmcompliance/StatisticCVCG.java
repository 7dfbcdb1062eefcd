/*
 * Records one hit for each covergroup in the project, with value 1 and no text. A null covergroup
 * list from the project produces no hits.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfCoverLayer;

@SuppressWarnings("serial")
public class StatisticCVCG  extends OVMComplianceStatistic {

	public StatisticCVCG(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		}

	@Override
	public String getInternalId() {
		return "SCVCG";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SCVCG_User_Id;
		}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCVCG_Title;
		}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCVCG_Description;
		}

	@Override
	public void performCheckImpl() {
		ArrayList<RfCoverLayer> cvgs = fOVMProject.getAllCovergroups();
		// A null list is treated as having no covergroups rather than causing an error.
		if(cvgs != null){
			for (RfCoverLayer elm: cvgs) {
				addHit(elm, 1, null);
			}
		}
	}
}
