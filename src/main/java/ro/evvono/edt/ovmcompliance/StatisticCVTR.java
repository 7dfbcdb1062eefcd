/*
 * Reports each covergroup that declares at least one transition. The hit value is its transition
 * count, and the text reads like "4 transitions." for a count of 4. Covergroups without
 * transitions are skipped, and a null covergroup list produces no hits.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfCoverLayer;

@SuppressWarnings("serial")
public class StatisticCVTR  extends OVMComplianceStatistic {

	public StatisticCVTR(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		}

	@Override
	public String getInternalId() {
		return "SCVTR";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SCVTR_User_Id;
		}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCVTR_Title;
		}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCVTR_Description;
		}

	@Override
	public void performCheckImpl() {
		ArrayList<RfCoverLayer> cvgs = fOVMProject.getAllCovergroups();
		if(cvgs != null){
			for (RfCoverLayer elm: cvgs) { 
				// A covergroup with zero transitions is left out rather than recorded with a zero
				// value.
				if (elm.getTransitionsNumber() > 0) {
					addHit(elm, elm.getTransitionsNumber(), elm.getTransitionsNumber() + " transitions.");
					}
				}
			}
		}

	}
