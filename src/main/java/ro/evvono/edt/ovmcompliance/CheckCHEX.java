/*
 * Gathers the expects of every struct among the project's types and reports each one. Anonymous
 * expects get the fixed message "Anonymous expect" and the flag true. Named ones are reported by
 * name with the flag false. A project with no expects gives no hits at all.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

public class CheckCHEX extends OVMComplianceCheck {

	public CheckCHEX(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "CHEX";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.CHEX_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.CHEX_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.CHEX_Description;
	}

	@Override
	public void performCheckImpl() {

		NullProtectedList<RfStructMember> expects = new NullProtectedList<RfStructMember>();
		ArrayList<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			if (type instanceof RfStruct) {
				expects.addAll(((RfStruct) type).getExpects());
			}
		}

		for (RfStructMember expect : expects) {
			// The cast requires every member returned by getExpects to be an RfExpect; any other
			// kind would throw ClassCastException.
			if (((RfExpect) expect).isAnonymous()) {
				// All anonymous expects share this message, so they are told apart only by the
				// element the hit is attached to.
				addHit(expect, "Anonymous expect", true);
			} else {
				addHit(expect, expect.getName(), false);
			}
		}
	}
}
