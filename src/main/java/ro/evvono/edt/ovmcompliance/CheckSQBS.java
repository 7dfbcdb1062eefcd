package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * The sequence driver in a sequence is to be bound in sequence startup
 * leveraging the core service macro. If more than one sequence driver is needed
 * then the type of the sequence driver needed shall be created using a
 * parameterised driver. Adherence to this standard shall be checked with a tool
 * resulting in a report to be reviewed manually. A violation is to be handled
 * as an error.
 * 
 */
public class CheckSQBS extends OVMComplianceCheck {

	public CheckSQBS(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQBS";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SQBS_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQBS_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQBS_Description;
	}

	@Override
	public void performCheckImpl() {
		// Set once any non-virtual sequence names a driver; it decides the project-wide failure
		// below.
		boolean hit = false;
		List<RfStruct> sequences = fOVMProject.fSequences;

		for (RfStruct sequence : sequences) {

			// Virtual sequences never produce a hit here.
			if (sequence.isSequenceVirtual()) {
				continue;
			}
			// check if non-virtual sequence has bound the driver
			// if a sequence has a driver then is for sure bound (saving SQBS)
			if (sequence.getSequenceDriverName() != null) {
				addHit(sequence, null, false);
				hit = true;
			}
		}
		if (!hit) {
			// This is a single failure tied to no element; the cast selects the addHit overload
			// taking an element.
			addHit((RfNamedElement) null, "No BFM sequence drivers found.",
					true);
		}
	}
}
