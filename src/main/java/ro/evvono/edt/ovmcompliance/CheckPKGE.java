/*
 * Reports whether the project extends the predefined 'global' unit with members. It looks up
 * 'global' and scans its layers for one located in a project module. On the first such layer, if
 * the struct has any events, fields or methods, it records a single hit there with flag true. If
 * no layer qualifies, one hit with no element and flag false records that no extension was found.
 * Nothing happens without a reflection project.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

public class CheckPKGE extends OVMComplianceCheck {

	public CheckPKGE(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKGE";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKGE_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKGE_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKGE_Description;
	}

	@Override
	public void performCheckImpl() {

		RfProject rfProject = fOVMProject.getRfProject();
		if (null == rfProject) {
			return;
		}
		boolean hit = false;

		RfStruct global = (RfStruct) rfProject.getType("main", false, 1, "global", -1);
		List<RfDefElement> layers = global.getLayers();

		if (null != layers) {
			NullProtectedList<RfNamedElement> members = null;

			for (RfDefElement layer : layers) {
				if (fOVMProject.isProjectModule(layer.getLayerModule())) {
					// if 'global' unit is extended in current OVM project
					members = getAllMembers(global);
					if (null != members && ! members.isEmpty()) {
						// it has some members => report hit
						addHit(layer, "'global' unit extension.", true);
						hit = true;
						break;
					}
				} // if (fOVMProject.isProjectModule(layerModule...
			}
		}	// if (layers != ...

		if (! hit) {
			addHit((RfNamedElement) null, "No 'global' unit extension found.", false);
		}
	}

	/**
	 * Collects the struct's events, fields and methods into one new list, in that order, skipping
	 * any kind whose list is null. The result is empty, but not null, when the struct has none.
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
