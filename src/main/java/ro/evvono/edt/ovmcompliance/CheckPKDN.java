/*
 * Checks that every macro ('define') declared in a project module is named with the package
 * prefix, meaning the package name followed by an underscore. Macros from modules outside the
 * project are skipped. Each remaining macro gets one hit, with a message naming the expected
 * prefix when it fails.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfNamedElement;

public class CheckPKDN extends OVMComplianceCheck {

	public CheckPKDN(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
			return "PKDN";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKDN_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKDN_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKDN_Description;
	}

	@Override
	public void performCheckImpl() {

		for (RfNamedElement macro : fOVMProject.getAllMacros()) {
			if (! fOVMProject.isProjectModule(macro.getModule())) {
				continue;
			}

			String packageName = fOVMProject.getPackageName();
			// The match is case-sensitive: with package "foo", "foo_WIDTH" passes while
			// "FOO_WIDTH" fails.
			if (macro.getName().startsWith(packageName + "_")) {
				addHit(macro, null, false);
			}
			else {
				addHit(macro, "The 'define' name <" + macro.getName() + "> does not start with package prefix '" + packageName + "_" + "'.", true);
			}
		}
	} // performCheckImpl
}
