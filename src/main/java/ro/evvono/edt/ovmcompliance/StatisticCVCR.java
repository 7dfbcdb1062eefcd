/*
 * Reports each covergroup that declares at least one cross. The hit value is its cross count, and
 * the text reads like "2 crosses." for a count of 2. Covergroups without crosses are skipped, and
 * a null covergroup list produces no hits.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfCoverLayer;

@SuppressWarnings("serial")
public class StatisticCVCR  extends OVMComplianceStatistic {

	public StatisticCVCR(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		}

	@Override
	public String getInternalId() {
		return "SCVCR";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SCVCR_User_Id;
		}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCVCR_Title;
		}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCVCR_Description;
		}

	@Override
	public void performCheckImpl() {
		ArrayList<RfCoverLayer> cvgs = fOVMProject.getAllCovergroups();
		if(cvgs != null){
			for (RfCoverLayer elm: cvgs) {
				// Only covergroups with a positive cross count are recorded, so a zero count never
				// appears as a hit.
				if (elm.getCrossesNumber() > 0) {
					addHit(elm, elm.getCrossesNumber(), elm.getCrossesNumber() + " crosses.");
					}
				}
			}
		}
	}
