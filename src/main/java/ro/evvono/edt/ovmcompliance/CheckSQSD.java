package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * The virtual sequencer must provide a get_sub_drivers() method to enable
 * driving of actual data onto the interface through the edt_sqstate object.
 * Adherence to this standard shall be checked with a tool resulting in a report
 * to be reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckSQSD extends OVMComplianceCheck {

	public CheckSQSD(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQSD";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SQSD_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQSD_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQSD_Description;
	}

	@Override
	public void performCheckImpl() {
		// Only virtual sequences are checked; every other sequence produces no hit.
		for (RfStruct sequence : fOVMProject.fSequences) {
			if (!sequence.isSequenceVirtual()) {
				continue;
			}

			// The lookup is by the exact name "get_sub_drivers". A failure is reported on the
			// sequence, a pass on the method.
			RfMethod getSubDriversMethod = sequence.getMethod("get_sub_drivers");
			if (getSubDriversMethod == null) {
				addHit(sequence, "get_sub_drivers() method not provided.",
						true);
			} else {
				addHit(getSubDriversMethod, null, false);
			}
		}
	}
}
