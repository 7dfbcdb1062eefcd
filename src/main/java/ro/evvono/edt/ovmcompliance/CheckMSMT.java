/*
 * Checks that the project's own package declares at least one 'message_tag' enum value. It looks
 * up the 'message_tag' type in the reflection project and walks its layers, skipping predefined
 * layers and those from other packages. Each remaining layer that adds enum items gets a hit with
 * flag false. If no layer qualifies, a single hit with no element and flag true is recorded
 * instead.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckMSMT extends OVMComplianceCheck {

	public CheckMSMT(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "MSMT";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.MSMT_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.MSMT_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.MSMT_Description;
	}

	@Override
	public void performCheckImpl() {
		boolean hit = false;

		String packageName = fOVMProject.getPackageName();

		RfType messageTag = fOVMProject.getRfProject().getType("main", false, 2, "message_tag", -1);
		List<RfDefElement> layers = messageTag.getLayers();
		Collection<RfEnum> enums;

		if (null != layers) {
			for (RfDefElement layer : layers) {
				if (layer.isPredefined()) {
					// ignore implicit 'message_tag' layers
					continue;
				}

				if (layer.getPackageName().equals(packageName)) {
					// Layers of 'message_tag' are cast to scalar type layers to reach their enum
					// items. A layer from this package that adds no items, such as an empty
					// extension, does not count.
					enums = ((RfScalarTypeLayer)layer).getEnums();
					if (null != enums && ! enums.isEmpty()) {
						addHit(layer, null, false);
						hit = true; // at least one 'message_tag' enum was found of the current package
					}
				}
			}
		}	// if (layers != ...

		if (! hit) {
			addHit((RfNamedElement) null, "No message tags found.", true);
		}
	}
}
