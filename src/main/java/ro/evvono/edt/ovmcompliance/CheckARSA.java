package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class CheckARSA extends OVMComplianceCheck {
	
	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckARSA(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}
	
	@Override
	public String getInternalId() {
		return "ARSA";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.ARSA_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.ARSA_Title;
	}
	
	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.ARSA_Description;
	}

	@Override
	public void performCheckImpl() {
		
		boolean hitFound = false;
		for (RfStruct sequenceDriver : fOVMProject.fSequenceDrivers) {

			if(sequenceDriver.isLike("any_sequence_driver")) {
				if(isBFMSequenceDriver(sequenceDriver.getName())) {
					// This is set before the instantiation search, so a BFM driver that is never
					// instantiated still suppresses the "No sequence driver found" hit.
					hitFound = true;
					
					boolean instantiationFound = false;
					//check for sequence driver instantiation in the active_agent unit
					for(RfStruct activeAgent : fOVMProject.fAgents) {
						
						//for each active agent looks for the sequence driver instance
						Determinant activeCondition = new Determinant(new String[]{"ACTIVE", activeAgent.getName()});
						// The determinant pairs ACTIVE with the agent name, which selects only the
						// agent's ACTIVE subtype layers.
						List<RfStructLayer> agentSubTypeList = activeAgent.getSubTypeLayers(activeCondition);
						for(RfStructLayer agentSubType : agentSubTypeList) {
							Collection<RfField> fields = activeAgent.getFields(
									activeAgent.getPackageName(),
									agentSubType.getDeterminant(),
									false,
									31);
							
							for (RfField field : fields) {
								// A driver instantiated in several layers or agents gets one hit
								// per matching field.
								if (field.isInstance() && field.getAssociatedTypeName().equals(sequenceDriver.getName())) {
									addHit(field, "'" + sequenceDriver.getName()+ "' sequence driver instantiated in '" + agentSubType.getDeterminant() + "'", false);
									instantiationFound = true;
								}
							}
						}
					}
					if(!instantiationFound) {
						addHit(sequenceDriver, "'" + sequenceDriver.getName()+ "' sequence driver not instantiated in an ACTIVE 'agent'" , true);
					}
				}
			}
		}
		// This absence hit passes false, unlike the absence hits in the other checks.
		if(!hitFound) {
			addHit((RfNamedElement)null, "No sequence driver found", false);
		}
	}
	
	/**
	 * Verifies if the sequence driver is used by a non-virtual sequence, i.e. it is a BFM sequence driver.
	 * 
	 * @param sequenceDriverName: the name of the sequence driver envolved in the sequence;
	 * @return code: true if a non-virtual sequence uses the sequence driver, false otherwise.
	 */
	private boolean isBFMSequenceDriver(String sequenceDriverName) {
	
		// This scans every struct of the reflection project, not only fOVMProject's types, and
		// returns at the first non-virtual sequence. A driver used by both virtual and non-virtual
		// sequences therefore counts as BFM.
		List<RfStruct> structs = fOVMProject.getRfProject().getAllStructs();
		for(RfStruct struct : structs) {
			if(struct.isSequence() && !struct.isSequenceVirtual() && struct.getSequenceDriverName().equals(sequenceDriverName)) {
				return true;
			}
		}
		return false;
	}
}
