/*
 * Checks that each module's name starts with the package name followed by an underscore. Each
 * module is wrapped in a placeholder definition element, and the hit is attached to that
 * placeholder. The placeholder reports the module through getLayerModule.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.dvt.model.reflection.LineInfo;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

public class CheckPKFN extends OVMComplianceCheck {

	public CheckPKFN(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKFN";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKFN_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKFN_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKFN_Description;
	}

	@Override
	public void performCheckImpl() {
		final String packageName = fOVMProject.getPackageName();

		NullProtectedList<RfModule> modules = fOVMProject.getAllModules();
		for (final RfModule module : modules) {
			// The placeholder is built with zero line positions and null in its other constructor
			// slots. Only getLayerModule carries information: it returns the module captured from
			// the loop.
			RfDefElement dummy = new RfDefElement(null, null, 0, new LineInfo(0, 0, -1), new LineInfo(0, 0, -1), null, null) {

				@Override
				public RfModule getLayerModule() {
					return module;
				}

				public String getInfo() {
					return null;
				}};
				// With package "foo", a module named "foo_env" passes and one named "env_foo"
				// fails.
				if (module.getName().startsWith(packageName + "_")) {
					addHit(dummy, null, false);
				}
				else {
					addHit(dummy, "File name does not start with package prefix '" + packageName + "_" + "'.", true);
				}
		}
	}
}
