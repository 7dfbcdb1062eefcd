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

/**
 * Member names must start with the package name and an underscore. Adherence
 * to this standard shall be checked with a tool resulting in a report to be
 * reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckPKTE extends OVMComplianceCheck {

	/**
	 * Every member breaking the prefix rule is reported as an error.
	 */
	public CheckPKTE(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKTE";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.PKTE_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.PKTE_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.PKTE_Description;
	}

	@Override
	public void performCheckImpl() {
		RfProject project = fOVMProject.getRfProject();
		// Without a reflection project no hits are produced at all.
		if (project == null) {
			return;
		}

		String packageName = fOVMProject.getPackageName();

		// iterate through all classes of the project
		List<RfNamedElement> classesList = fOVMProject.getRfProject()
				.getAllTypes(true, false);
		// Only RfStruct types are examined, and the names "global" and "sys" are always excluded.
		for (RfNamedElement someClass : classesList) {
			if (!(someClass instanceof RfStruct)
					|| "global".equals(someClass.getName())
					|| "sys".equals(someClass.getName())) {
				continue;
			}

			RfDefElement declaration = someClass.getDeclaration(false);
			// skip classes declared in the project's package
			if (declaration != null
					&& declaration.getPackageName().equals(packageName)) {
				continue;
			}

			List<RfDefElement> layers = someClass.getLayers(); // check if class
																// is a class
																// from this
																// package
			if (layers == null) {
				continue;
			}

			NullProtectedList<RfNamedElement> allMembers = null;

			// Members are collected once, as soon as any layer lies in a project module. A class
			// with no such layer keeps a null list and is skipped.
			for (RfDefElement layer : layers) {
				if (!fOVMProject.isProjectModule(layer.getLayerModule())) {
					continue;
				}

				// get all its members (events, fields, methods)
				allMembers = getAllMembers((RfStruct) someClass);
				break;
			}

			if (allMembers == null) {
				continue;
			}

			for (RfNamedElement member : allMembers) {
				layers = member.getLayers();
				// Only the first layer in a project module decides. A predefined member gets no
				// hit but still ends the scan.
				for (RfDefElement layer : layers) {
					if (!fOVMProject.isProjectModule(layer.getLayerModule())) {
						continue;
					}

					if (!member.isPredefined()) {
						// check if prefix starts with package name
						if (member.getName().startsWith(packageName + "_")) {
							addHit(member, null, false);
						} else {
							String message = "'" + someClass.getName()
									+ "' " + getMemberName(member) + " does not"
									+ " start with package prefix '"
									+ packageName + "_'.";

							addHit(member, message, true);
						}
					}
					// one hit per member, whatever the number of its layers
					break;
				}
			}
		}
	}

	/**
	 * For a member that is not a field, event or method this returns null, and the message then
	 * shows "null".
	 */
	private String getMemberName(RfNamedElement member) {
		if (member instanceof RfField) {
			return "field '" + member.getName() + "'";
		} else if (member instanceof RfEvent) {
			return "event '" + member.getName() + "'";
		} else if (member instanceof RfMethod) {
			return "method '" + member.getName() + "()'";
		}

		return null;
	}

	/**
	 * Members are added in the order events, fields, methods. Null lists are skipped, so the
	 * result is never null.
	 */
	private NullProtectedList<RfNamedElement> getAllMembers(RfStruct klass) {
		NullProtectedList<RfNamedElement> members = new NullProtectedList<RfNamedElement>();

		List<RfStructMember> events = klass.getEvents();
		if (events != null) {
			members.addAll(events);
		}
		List<RfStructMember> fields = klass.getFields();
		if (fields != null) {
			members.addAll(fields);
		}
		List<RfStructMember> methods = klass.getMethods();
		if (methods != null) {
			members.addAll(methods);
		}
		return members;
	}
}
