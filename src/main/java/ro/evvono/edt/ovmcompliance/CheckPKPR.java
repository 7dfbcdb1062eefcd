/*
 * Reports each type returned by the project's getAllTypes, adding a passing hit for each public
 * type and a failing hit for each other type. A failing hit carries a message naming the type and
 * its access level. The check is registered with error severity and the default grade.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfType;

/**
 * Classes, packages and functions must have public access rights.
 * 
 */
public class CheckPKPR extends OVMComplianceCheck {

	public CheckPKPR(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKPR";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.PKPR_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.PKPR_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.PKPR_Description;
	}

	@Override
	public void performCheckImpl() {
		for (RfType type : fOVMProject.getAllTypes()) {
			if (type.isPublic()) {
				addHit(type, null, false);
			} else {
				String message = "'" + type.getName() + "' has "
						+ accessModifierToString(type) + " access.";
				addHit(type, message, true);
			}
		}
	}

	/**
	 * Tests package, protected and private in that order and falls back to "public", so an element
	 * with none of those flags is reported as public.
	 */
	private String accessModifierToString(RfNamedElement type) {
		if (type.isPackage())
			return "package";
		if (type.isProtected())
			return "protected";
		if (type.isPrivate())
			return "private";
		return "public";
	}
}
