/*
 * Checks that members of the predefined 'global' and 'sys' units carry the package prefix.
 * 'global' is handled first, then 'sys', by the same steps. For each unit the check first needs at
 * least one of its layers to lie in a project module; only then does it collect the unit's events,
 * fields and methods. For every member layer in a project module, a non-predefined member gets a
 * hit with flag false, or flag true with a message naming the unit and the member kind.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

public class CheckPKGN extends OVMComplianceCheck {

	public CheckPKGN(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKGN";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKGN_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKGN_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKGN_Description;
	}

	@Override
	public void performCheckImpl() {

		RfProject rfProject = fOVMProject.getRfProject();
		if (null == rfProject) {
			return;
		}

		String packageName = fOVMProject.getPackageName();

		RfStruct global = (RfStruct) rfProject.getType("main", false, 1, "global", -1);
		List<RfDefElement> layers = global.getLayers();
		boolean externalSource;

		if (null != layers) {
			NullProtectedList<RfNamedElement> members = null;

			for (RfDefElement layer : layers) {
				// The first project layer is enough. Breaking here avoids collecting the members
				// again for each further layer.
				if (fOVMProject.isProjectModule(layer.getLayerModule())) {
					// if 'global' unit is extended in current OVM project
					members = getAllMembers(global);
					break;
				} // if (fOVMProject.isProjectModule(layerModule...
			}

			if (null != members) {
				for (RfNamedElement member : members) {
					// Each member layer in a project module produces its own hit, so a member
					// extended twice in the project is reported twice.
					layers = member.getLayers();

					for (RfDefElement layer : layers) {
						if (fOVMProject.isProjectModule(layer.getLayerModule())) {
							externalSource = member.isPredefined();	// implicit nodes are treated as EXTERNAL too

							if (! externalSource) {
								if (member.getName().startsWith(packageName + "_")) {
									addHit(member, null, false);
								}
								else {
									addHit(member,  "'global' " + getMemberName(member) +" does not start with package prefix '" + packageName + "_" + "'.", true);
								}
							}
						}
					}
				}
			}
		}	// if (layers != ...

		RfStruct sys = (RfStruct) rfProject.getType("main", false, 1, "sys", -1);
		layers = sys.getLayers();

		// The returns below can end the method early only because the 'sys' pass is the last step.
		// Any code added after it would be skipped in those cases.
		if (null == layers) {
			return;
		}

		NullProtectedList<RfNamedElement> members = null;

		for (RfDefElement layer : layers) {
			if (fOVMProject.isProjectModule(layer.getLayerModule())) {
				// if 'sys' unit is extended in current OVM project
				members = getAllMembers(sys);
				break;
			} // if (fOVMProject.isProjectModule(layerModule...
		}

		if (null == members) {
			return;
		}

		for (RfNamedElement member : members) {
			layers = member.getLayers();

			for (RfDefElement layer : layers) {
				if (fOVMProject.isProjectModule(layer.getLayerModule())) {
					externalSource = member.isPredefined();	// implicit nodes are treated as EXTERNAL too

					if (! externalSource) {
						if (member.getName().startsWith(packageName + "_")) {
							addHit(member, null, false);
						}
						else {
							addHit(member, "'sys' " + getMemberName(member) +" does not start with package prefix '" + packageName + "_" + "'.", true);
						}
					}
				}
			}
		}
	}	// performCheckImpl


	/**
	 * Builds the kind-and-name phrase used in messages, for example "field 'foo_x'" or "method
	 * 'foo_run()'". Any other member type yields null.
	 */
	private String getMemberName(RfNamedElement member) {
		if (member instanceof RfField) {
			return "field '" + member.getName() + "'";
		}
		else if (member instanceof RfEvent){
			return "event '" + member.getName() + "'";
		}
		else if (member instanceof RfMethod) {
			return "method '" + member.getName() + "()'";
		}

		return null;
	}

	/**
	 * Gathers the struct's events, then fields, then methods into a new list, skipping null lists.
	 */
	private NullProtectedList<RfNamedElement> getAllMembers(RfStruct struct) {
		NullProtectedList<RfNamedElement> members = new NullProtectedList<RfNamedElement>();
		List<RfStructMember> events = struct.getEvents();
		if (null != events) {
			members.addAll(events);
		}
		List<RfStructMember> fields = struct.getFields();
		if (null != fields) {
			members.addAll(fields);
		}
		List<RfStructMember> methods = struct.getMethods();
		if (null != methods) {
			members.addAll(methods);
		}
		return members;
	}
}
