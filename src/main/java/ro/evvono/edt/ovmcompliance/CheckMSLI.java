/*
 * Looks through the fields of every struct for instances whose associated type name is exactly
 * "message_logger", and reports each one. The flag is false when the enclosing struct is listed in
 * fEnvs, fMonitors or fAgents, and true elsewhere. If no such field exists in any struct, one hit
 * with no element and the flag true is reported.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckMSLI extends OVMComplianceCheck {

	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckMSLI(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}
	
	@Override
	public String getInternalId() {
		return "MSLI";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.MSLI_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.MSLI_Title;
	}
	
	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.MSLI_Description;
	}

	@Override
	public void performCheckImpl() {
		
		// One flag covers the whole project, unlike CheckARSM, which tracks instances per signal
		// map.
		boolean instantiationFound = false;
		List<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			if (type instanceof RfStruct) {
				RfStruct str = (RfStruct) type;
				List<RfStructMember> fields = str.getFields();
				for (RfStructMember field : fields) {
					// The match is exact string equality on the associated type name, so any other
					// type name is ignored.
					if (((RfField) field).isInstance() && field.getAssociatedTypeName().equals("message_logger")) {

						// Monitors are accepted here as well, unlike CheckARSM, which accepts only
						// envs and agents.
						if (fOVMProject.fEnvs.contains(type) || fOVMProject.fMonitors.contains(type) || fOVMProject.fAgents.contains(type)) {
							addHit(field, "'"
										+ DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF, field.getAssociatedFullTypeName(), "")
										+ "' instantiated in '" + type.getName() + "'", false);								
						} else {
							addHit(field, "'"
									+ DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF, field.getAssociatedFullTypeName(), "")
									+ "' instantiated in '" + type.getName() + "'", true);								
						}
						// Set for an instance in any struct, so the final hit fires only when no
						// message_logger field exists anywhere.
						instantiationFound = true;
					}
				}
			}
		}
		
		if (!instantiationFound) {
			addHit((RfNamedElement)null, "No 'message_logger' instantiated in an 'env', 'agent' or 'monitor' unit", true);
		}
	}

}
