/*
 * Finds every struct among the project's types for which isLike returns true for the monitor
 * struct name of the current XVM mode, and reports each match as a hit with the flag false. When
 * no struct matches, one hit with no element and the flag true is reported instead. The check is
 * created with info severity and the inherited default grade.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROM extends OVMComplianceCheck {

	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckAROM(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "AROM";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.AROM_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.AROM_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.AROM_Description;
	}

	@Override
	public void performCheckImpl() {
		
		boolean hitFound = false;
		// The name depends on getXVMMode(), so the same project can give different hits under
		// different modes.
		String monitorStructName = XVMModeUtils.getMonitorStructName(getXVMMode());
		
		ArrayList<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			if (type instanceof RfStruct) {
				RfStruct str = (RfStruct) type;
				if (str.isLike(monitorStructName)) {
					// Each matching struct gets its own hit, so three matches give three hits.
					addHit(str, "'" + str.getName() + "' extends '" + monitorStructName + "'", false);
					hitFound = true;
				}
			}
		}
		if (!hitFound) {
			// Reached when no struct matched, which includes an empty type list; casting null
			// picks the addHit overload that takes an RfNamedElement.
			addHit((RfNamedElement) null, "No '" + monitorStructName + "' unit in this package", true);
		}
	}

}
