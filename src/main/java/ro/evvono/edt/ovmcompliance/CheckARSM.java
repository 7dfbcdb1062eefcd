/*
 * For each signal map the project lists, scans the fields of all structs for instances whose
 * associated type name equals the map's name, and reports each one it finds. The flag on such a
 * hit is false when the enclosing struct is in fEnvs or fAgents, and true anywhere else. A signal
 * map with no instance anywhere gets a hit of its own with the flag true. An empty signal map list
 * gives one hit with the flag false and ends the check.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckARSM extends OVMComplianceCheck {

	public static final int DEFAULT_SEVERITY = SEVERITY_ERROR;
	/**
	 * Inside this class DEFAULT_GRADE means this 10, hiding the DEFAULT_GRADE that the other
	 * checks pass unqualified.
	 */
	public static final int DEFAULT_GRADE = 10;

	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckARSM(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		
		// The two-argument super constructor is used, so both the current values and the fDefault
		// fields are set here, which keeps them equal at construction.
		this.setSeverity(DEFAULT_SEVERITY);
		this.setGrade(DEFAULT_GRADE);
		
		this.fDefaultSeverity = DEFAULT_SEVERITY;
		this.fDefaultGrade = DEFAULT_GRADE;
	}
	
	@Override
	public String getInternalId() {
		return "ARSM";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.ARSM_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.ARSM_Title;
	}
	
	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.ARSM_Description;
	}

	@Override
	public void performCheckImpl() {
		
		// With no signal maps the check stops after this one hit, so no per-map hits are made.
		if (fOVMProject.fSignalMaps.isEmpty()) {
			addHit((RfNamedElement) null, "No signal maps found", false);
			return;
		}
		
		for (RfStruct signalmap : fOVMProject.fSignalMaps) {
			
			boolean instantiationFound = false;
			// All types are fetched again for every map, so the work grows as maps times types
			// times fields.
			List<RfType> relevantTypes = fOVMProject.getAllTypes();
			for (RfType type : relevantTypes) {
				if (type instanceof RfStruct) {
					RfStruct str = (RfStruct) type;
					List<RfStructMember> fields = str.getFields();
					for (RfStructMember field : fields) {
						if (((RfField) field).isInstance() && field.getAssociatedTypeName().equals(signalmap.getName())) {
							// The flag is decided by the enclosing struct being in fEnvs or
							// fAgents; a struct in neither still yields a hit, with the flag true.
							if (fOVMProject.fEnvs.contains(type) || fOVMProject.fAgents.contains(type)) {
								addHit(field, "'"
											+ DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF, field.getAssociatedFullTypeName(), "")
											+ "' instantiated in '" + type.getName() + "'", false);								
							} else {
								addHit(field, "'"
										+ DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF, field.getAssociatedFullTypeName(), "")
										+ "' instantiated in '" + type.getName() + "'", true);								
							}
							// Set for an instance in any struct, so the not-instantiated hit fires
							// only when no struct has a field of the map's type.
							instantiationFound = true;
						}
					}
				}
			}
			
			if (!instantiationFound) {
				addHit(signalmap, "'" + signalmap.getName() + "' not instantiated in an 'env' or 'agent' unit", true);
			}			
		}
	}

}
