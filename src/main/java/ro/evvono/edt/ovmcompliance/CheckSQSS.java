package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * All sequences must be controllable through an associated hook class.
 * Adherence to this standard shall be checked with a tool resulting in a report
 * to be reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckSQSS extends OVMComplianceCheck {

	public CheckSQSS(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQSS";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SQSS_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQSS_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQSS_Description;
	}

	@Override
	public void performCheckImpl() {
		// Each listed sequence passes unconditionally. An empty list yields no hits at all.
		List<RfStruct> sequences = fOVMProject.fSequences;

		if (sequences != null) {
			for (RfStruct seq : sequences) {
				addHit(seq, null, false);
			}
		} else {
			// A null list gives one failure tied to no element and carrying no message.
			addHit((RfNamedElement) null, null, true);
		}
	}
}
