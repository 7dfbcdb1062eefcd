package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

/**
 * All virtual sequencers must provide pointers linking to all subsequencers.
 * Adherence to this standard shall be checked with a tool resulting in a report
 * to be reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckSQVP extends OVMComplianceCheck {

	public CheckSQVP(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQVP";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SQVP_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQVP_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQVP_Description;
	}

	@Override
	public void performCheckImpl() {
		// Only virtual sequences are checked; each one's driver is inspected.
		for (RfStruct sequence : fOVMProject.fSequences) {
			if (!sequence.isSequenceVirtual()) {
				continue;
			}

			RfStruct driver = sequence.getSequenceDriver();
			List<RfStructMember> fields = driver.getFields();
			boolean hit = false;
			// Every field whose type is a struct like "any_sequence_driver" passes, one hit per
			// matching field.
			for (RfStructMember field : fields) {
				RfType type = field.getAssociatedType();
				if (type instanceof RfStruct
						&& ((RfStruct) type).isLike("any_sequence_driver")) {
					addHit(field, "'" + type.getName() + "' is sub-driver of '"
							+ driver.getName() + "'.", false);
					hit = true;
				}
			}
			// The driver fails when no field matched, including when it has no fields at all.
			if (!hit) {
				addHit(driver, "Virtual sequence driver '" + driver.getName()
						+ "' has no pointer leading to other"
						+ " sequence driver.", true);
			}
		}
	}
}
