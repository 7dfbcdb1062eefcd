/*
 * Checks that every module explicitly declares the project's package. Each module gets one hit.
 * The flag is false when the explicit package equals the project package name. The flag is true
 * with "Wrong package name" when the package differs, and true with "Missing package definition"
 * when the module has no explicit package.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfModule;

public class CheckPKEN extends OVMComplianceCheck {

	public CheckPKEN(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKEN";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKEN_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKEN_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKEN_Description;
	}

	@Override
	public void performCheckImpl() {

		String packageName = fOVMProject.getPackageName();

		for (RfModule module : fOVMProject.getAllModules()) {
			boolean packageExplicit = module.isExplicitPackage();
			if (packageExplicit) {
				// The comparison is exact and case-sensitive.
				boolean packageValid = module.getPackageName().equals(packageName);
				if (packageValid) {
					addHit(module, null, false);
				}
				else {
					addHit(module, "Wrong package name '" + module.getPackageName() + "'.", true);
				}
			}
			else {
				addHit(module, "Missing package definition.", true);
			}
		}
	}
}
