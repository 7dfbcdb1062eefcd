package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfOVMMessage;

/**
 * Reports each message action in all project modules as a passing hit. A project with none gets
 * one failing hit instead.
 */
public class CheckMSMA extends OVMComplianceCheck {

	public CheckMSMA(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "MSMA";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.MSMA_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.MSMA_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.MSMA_Description;
	}

	@Override
	public void performCheckImpl() {
		// Stays false only when no module has any message action, which turns the check into a
		// single failure.
		boolean hit = false;

		for (RfModule module : fOVMProject.getAllModules()) {

			List<RfOVMMessage> messages = module.getMessageActions();
			for (RfOVMMessage message : messages) {
				addHit(message, message.getLiteral(), false);
				hit = true; // at least one message action was found
			} // for (RfOVMMessage...
		}

		if (! hit) {
			// The cast selects the RfNamedElement overload of addHit for the null element.
			addHit((RfNamedElement) null, "No message actions found.", true);
		}
	}

	/**
	 * Get the first layer of kind KIND_IS or, if there is none, the last layer of kind KIND_ONLY
	 *
	 * @param expectAction
	 * @return the first layer of kind KIND_IS, else the last layer of kind KIND_ONLY, or null
	 */
	public RfDefElement getRelevantLayer(RfExpect expectAction) {
		List<RfDefElement> layers = expectAction.getLayers();
		if (null == layers) {
			return null;
		}

		// Holds the latest KIND_ONLY layer seen so far, so a later one replaces an earlier one.
		RfDefElement result = null;
		for (RfDefElement layer : layers) {
			if (layer.getLayerKind() == RfDefElement.KIND_ONLY) {
				// just override
				result = layer;
			}
			else {
				if (layer.getLayerKind() == RfDefElement.KIND_IS) {
					// A KIND_IS layer wins at once, even when KIND_ONLY layers come before it.
					return layer;
				}
			}
		} // for (RfDefElement layer...
		return result;
	}

}
