/*
 * Reports sequence kinds in two roles, chosen by whether a sequence name is set. The parent, built
 * with the two-argument constructor, runs each sub-statistic and copies its hits. Each child,
 * built with a sequence name and a parent, is marked generated and reports the enum values of its
 * own sequence's kind type. The parent uses generic wording in its id and title, while a child
 * appends or quotes its sequence name.
 */
package ro.evvono.edt.ovmcompliance;

import java.text.MessageFormat;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;

@SuppressWarnings("serial")
public class StatisticSQPT extends OVMComplianceStatistic {

	/**
	 * Null for the aggregating parent; otherwise the name of the single sequence this child
	 * reports on.
	 */
	private String fSequenceName;
	
	public StatisticSQPT(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
	}

	public StatisticSQPT(String sequenceName, OVMProject ovmProject, OVMComplianceCategory category, OVMComplianceStatistic statisticSQPT) {
		super(ovmProject, category, statisticSQPT);
		this.fSequenceName = sequenceName;
		this.fGenerated = true;
	}
	
	@Override
	public String getInternalId() {
		if (fSequenceName == null)
			return "SSQPT";
		return "SSQPT - " + fSequenceName;
	}
	
	@Override
	public String getUserId(boolean longForm) {
		// The parent, and a child asked for the short form, both get the plain id; only a child in
		// long form gets " - " plus its sequence name.
		if (fSequenceName == null || longForm == false) {
			return OVMComplianceMessages.SSQPT_User_Id;
		}
		return OVMComplianceMessages.SSQPT_User_Id + " - " + fSequenceName;
	}
	
	@Override
	public String getDefaultTitle() {
		if (fSequenceName == null) {
			// The title's format argument is the word sequence for the parent and the quoted name,
			// such as 'foo', for a child.
			return MessageFormat.format(OVMComplianceMessages.SSQPT_Title, "sequence");
		}
		return MessageFormat.format(OVMComplianceMessages.SSQPT_Title, "'" + fSequenceName + "'");
	}
	
	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SSQPT_Description;
	}
	
	@Override
	public void performCheckImpl() {
		if (fSequenceName == null) {
			// A parent with no sub-checks records nothing. Each sub-check must run its
			// performCheck before addAllHits, or its hits would not be there to copy.
			if (fSubChecks == null) 
				return;
			
			for (OVMComplianceCheckBase subCheck : fSubChecks) {
				if (subCheck instanceof OVMComplianceStatistic) {				
					((OVMComplianceStatistic)subCheck).performCheck();
					addAllHits((OVMComplianceStatistic)subCheck);
				}
			}
		}
		else {
			for (RfStruct sequence : fOVMProject.fSequences) {
				// Structs that are not sequences, or that have no kind type, are skipped before
				// any name comparison is made.
				if (sequence.isSequence() == false)
					continue;

				RfScalarType sequenceKindType = sequence.getSequenceKind();
				if (sequenceKindType == null)
					continue;

				// Only the sequence whose name matches this child's name is examined; every other
				// sequence is passed over.
				if (fSequenceName != null && !fSequenceName.equals(sequence.getName())) {
					continue;
				}

				List<RfEnum> enums = sequenceKindType.getEnumsWithPrefix(2, "");
				if (enums == null || enums.isEmpty()) 
					continue;

				for (RfEnum elem : enums) {
					if (elem.getName().equals("MAIN"))
						continue;
					if (elem.getName().equals("RANDOM"))
						continue;
					// For a non-virtual sequence whose kind has MAIN, RANDOM, SIMPLE and FOO, only
					// FOO is reported; a virtual sequence with the same kind reports SIMPLE and
					// FOO.
					if (sequence.isSequenceVirtual() == false && elem.getName().equals("SIMPLE"))
						continue;

					// The hit is attached to the kind type itself, with the enum value's name as
					// the text.
					addHit(sequenceKindType, elem.getName());
				}
			}
		}
	}
}
