/*
 * For every agent struct in the project, verifies that the agent itself defines a 'short_name'
 * method. An agent fails when the method is missing, when it has no layers, or when none of its
 * layers sits in a struct layer belonging to that same agent. Each agent yields exactly one hit:
 * flag false on the method, or flag true on the agent.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class CheckMSSN extends OVMComplianceCheck {

	public CheckMSSN(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "MSSN";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.MSSN_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.MSSN_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.MSSN_Description;
	}

	@Override
	public void performCheckImpl() {
		List<RfDefElement> methodLayers;
		RfStructLayer structLayer;
		RfStruct ovmStruct;

		for (RfStruct agent : fOVMProject.fAgents) {
			RfMethod method = agent.getMethod("short_name");
			if (method == null) {
				addHit(agent, null, true);
				continue;
			}

			methodLayers = method.getLayers();
			if(null == methodLayers || methodLayers.isEmpty()) {
				addHit(agent, null, true);
				continue;
			}

			boolean gotIt = false;
			for (RfDefElement methodLayer : methodLayers) {
				if (null == methodLayer) {
					continue;
				}

				structLayer = methodLayer.getStructLayer();

				if (null != structLayer) {
					ovmStruct = structLayer.getStruct();
					// Comparing against the agent, rather than only checking that a struct layer
					// exists, rejects a 'short_name' defined only in another struct. The first
					// match ends the search, so the method is reported once.
					if (null != ovmStruct && agent.equals(ovmStruct)) {
						addHit(method,null, false);
						gotIt = true;
						break;
					}
				}
			} // for (RfDefElement

			if (! gotIt) {
				addHit(agent,null, true);	// 'short_name' method is NOT defined in <agent> struct layer
			}

		} // for (RfStruct agent...
	}
}
