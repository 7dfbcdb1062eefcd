package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * To construct a data package for consumption, it is required to extend the
 * default implementation to enable simpler functional coverage gathering. This
 * implementation shall not return to allow full control of the package creation
 * to the user. Adherence to this standard shall be checked with a tool
 * resulting in a report to be reviewed manually. A violation is to be handled
 * as an error.
 * 
 */
public class CheckSQWRa extends OVMComplianceCheck {

	public CheckSQWRa(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQWRa";
	}

	@Override
	public String getUserId(boolean longForm) {
		// The long form gives this variant's id; the short form is shared with CheckSQWRb.
		if (longForm) {
			return OVMComplianceMessages.SQWRa_User_Id;
		}
		return OVMComplianceMessages.SQWR_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQWRa_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQWRa_Description;
	}

	@Override
	public void performCheckImpl() {
		// Every sequence, virtual or not, needs a method named exactly "read". A failure goes on
		// the sequence, a pass on the method.
		for (RfStruct sequence : fOVMProject.fSequences) {
			RfMethod readMethod = sequence.getMethod("read");
			if (readMethod == null) {
				addHit(sequence, "read() method not provided.", true);
			} else {
				addHit(readMethod, null, false);
			}
		}
	}
}
