package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class CheckARSD extends OVMComplianceCheck {
	
	/** 
	 * Constructor of the class.
	 * 
	 * @param ovmProject the project to check
	 * @param category the category of the check
	 */
	public CheckARSD(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}
	
	@Override
	public String getInternalId() {
		return "ARSD";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.ARSD_User_Id;
	}
	
	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.ARSD_Title;
	}
	
	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.ARSD_Description;
	}

	@Override
	public void performCheckImpl() {
		// Each ACTIVE subtype layer of each agent is judged on its own and gets either one
		// positive hit or one flagged hit.
		for (RfStruct activeAgent : fOVMProject.fAgents) {//look through agent layer

			//for each active agent looks for the sequence driver instance
			Determinant activeCondition = new Determinant(new String[]{"ACTIVE", activeAgent.getName()});
			List<RfStructLayer> agentSubTypeList = activeAgent.getSubTypeLayers(activeCondition);
			
			for(RfStructLayer agentSubType : agentSubTypeList) {

				boolean instantiationFound = false;
				outerloop: for(RfStruct sequenceDriver : fOVMProject.fSequenceDrivers) {

					//look only for BFM Sequence Drivers
					if(virtualSequenceDriver(sequenceDriver.getName())) {
						continue outerloop;
					}
								
					Collection<RfField> fields = activeAgent.getFields(activeAgent.getPackageName(),
																agentSubType.getDeterminant(),
																false,
																31);
					for (RfField field : fields) {
				
						if (field.isInstance() && field.getAssociatedTypeName().equals(sequenceDriver.getName())) {
							addHit(field, "'" + agentSubType.getDeterminant() + "' instantiates '" + sequenceDriver.getName() + "' BFM sequence driver", false);
							instantiationFound = true;
							// This leaves the driver loop at the first instance, so a layer gets
							// at most one positive hit even if it holds several BFM drivers.
							break outerloop; //exit from looking for sequence driver instance in an agent layer if found
						}
					}
				}
				//add warning when no sequence driver instance was found in a certain agent
				if(!instantiationFound) {
					// The layer itself is reported with true when none of the BFM drivers is
					// instanced in it.
					addHit(agentSubType, "No BFM sequence driver instance found in '" + agentSubType.getInfo() + "'", true);
				}
			}
		}
	}
	
	/**
	 * Verifies if the sequence driver envolved in the sequence is a virtual sequence.
	 * 
	 * @param sequenceDriverName: the name of the sequence driver envolved in the sequence;
	 * @return code: true if the sequence is a virtual, false otherwise.
	 */
	private boolean virtualSequenceDriver(String sequenceDriverName) {
	
		for(RfStruct sequence : fOVMProject.fSequences) {
			if(sequence.getSequenceDriverName().equals(sequenceDriverName)) {
				if(sequence.isSequenceVirtual()) {
					return true;
				}
			}
		}
		return false;
	}
	
	
}
