package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * It is not allowed to define new sequences with the sequence kind type not
 * derived from uvm_sequence_base. Adherence to this standard shall be checked
 * with a tool resulting in a report to be reviewed manually. A violation is to
 * be handled as an error.
 * 
 */
public class CheckSQPT extends OVMComplianceCheck {

	public CheckSQPT(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQPT";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.SQPT_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQPT_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQPT_Description;
	}

	@Override
	public void performCheckImpl() {
		for (RfStruct sequence : fOVMProject.fSequences) {
			// Entries of fSequences that are not sequences fail and are checked no further.
			if (!sequence.isSequence()) {
				addHit(sequence, "'" + sequence.getName()
						+ "' is not a sequence.", true);
				continue;
			}
			RfScalarType seqKind = sequence.getSequenceKind();
			if (seqKind == null) {
				addHit(sequence, "'" + sequence.getSequenceKindName()
						+ "' sequence kind not found.", true);
				continue;
			}
			// A null or empty result means the kind is reported as not enumerated.
			List<RfEnum> enums = seqKind.getEnumsWithPrefix(2, "");

			if (enums == null || enums.isEmpty()) {
				addHit(sequence, "'" + sequence.getSequenceKindName()
						+ "' sequence kind not an enumerated type.", true);
				continue;
			}

			// avoid predefined sequence kinds
			// [virtual]: MAIN, RANDOM
			// [user def sequences]: MAIN,RANDOM,SIMPLE
			ArrayList<String> sequenceKinds = new ArrayList<String>();
			// Kinds MAIN, RANDOM, SIMPLE, BURST give [BURST] for a non-virtual sequence and
			// [SIMPLE, BURST] for a virtual one.
			for (RfEnum elem : enums) {
				if (elem.getName().equals("MAIN")
						|| elem.getName().equals("RANDOM")) {
					continue;
				}
				if (!sequence.isSequenceVirtual()
						&& elem.getName().equals("SIMPLE")) {
					continue;
				}
				sequenceKinds.add(elem.getName());
			}
			// This fails when only excluded kinds were defined.
			if (sequenceKinds.isEmpty()) {
				addHit(sequence, "No predefined kinds found for sequence '"
						+ sequence.getName() + "'", true);
				continue;
			}

			// The passing message is the list in ArrayList.toString form, for example "[BURST]".
			addHit(sequence, sequenceKinds.toString(), false);
		}
	}
}
