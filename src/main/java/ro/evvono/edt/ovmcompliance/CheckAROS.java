/*
 * Finds every struct among the project's types for which isLike returns true for the signal map
 * struct name of the current XVM mode, and reports each match as a hit with the flag false. When
 * nothing matches, it reports one hit with no element and the flag true. The check is created with
 * info severity and the inherited default grade.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROS extends OVMComplianceCheck {

	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckAROS(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "AROS";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.AROS_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.AROS_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.AROS_Description;
	}

	@Override
	public void performCheckImpl() {
		
		boolean hitFound = false;
		// The name comes from getXVMMode(), so the searched name changes with the mode.
		String signalMapStructName = XVMModeUtils.getSignalMapStructName(getXVMMode());

		ArrayList<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			if (type instanceof RfStruct) {
				RfStruct str = (RfStruct) type;
				if (str.isLike(signalMapStructName)) {
					// Each match is reported separately, and the message names both the struct and
					// the mode's signal map name.
					addHit(str, "'" + str.getName() + "' extends '" + signalMapStructName + "'", false);
					hitFound = true;
				}
			}
		}
		if (!hitFound) {
			// Only reached when no struct matched, including an empty type list; the null cast
			// selects the RfNamedElement overload of addHit.
			addHit((RfNamedElement) null, "No '" + signalMapStructName + "' unit in this package", true);
		}
	}

}
