/*
 * Reports each covergroup that has at least one item. The hit value is its item count, and the
 * text reads like "3 items." for a count of 3. Covergroups with zero items add nothing, and a null
 * covergroup list adds nothing.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfCoverLayer;

@SuppressWarnings("serial")
public class StatisticCVCI  extends OVMComplianceStatistic {

	public StatisticCVCI(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		}

	@Override
	public String getInternalId() {
		return "SCVCI";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SCVCI_User_Id;
		}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCVCI_Title;
		}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCVCI_Description;
		}

	@Override
	public void performCheckImpl() {
		ArrayList<RfCoverLayer> cvgs = fOVMProject.getAllCovergroups();
		if(cvgs != null){
			for (RfCoverLayer elm: cvgs) {
				// The greater-than-zero test keeps itemless covergroups out of the statistic
				// entirely instead of recording them with a zero value.
				if (elm.getItemsNumber() > 0) {
					addHit(elm, elm.getItemsNumber(), elm.getItemsNumber() + " items.");
					}
				}
			}
		}
	}
