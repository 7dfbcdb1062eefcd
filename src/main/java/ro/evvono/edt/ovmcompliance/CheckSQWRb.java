package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * To receive a data package, it is required to extend the default
 * implementation to enable simpler functional coverage gathering. This
 * implementation shall not return to allow full control of the package receive
 * sequence to the user. Adherence to this standard shall be checked with a tool
 * resulting in a report to be reviewed manually. A violation is to be handled
 * as an error.
 * 
 */
public class CheckSQWRb extends OVMComplianceCheck {

	public CheckSQWRb(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQWRb";
	}

	@Override
	public String getUserId(boolean longForm) {
		// The long form gives this variant's id; the short form is shared with CheckSQWRa.
		if (longForm) {
			return OVMComplianceMessages.SQWRb_User_Id;
		}
		return OVMComplianceMessages.SQWR_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQWRb_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQWRb_Description;
	}

	@Override
	public void performCheckImpl() {
		// Each sequence needs a method named exactly "write". A missing method fails on the
		// sequence; a found one passes on the method.
		for (RfStruct sequence : fOVMProject.fSequences) {
			RfMethod writeMethod = sequence.getMethod("write");
			if (writeMethod == null) {
				addHit(sequence, "write() method not provided.", true);
			} else {
				addHit(writeMethod, null, false);
			}
		}
	}
}
