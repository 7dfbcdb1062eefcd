package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * To implement the read operation, it is required to extend the default
 * implementation to enable simpler functional coverage gathering. This
 * implementation shall return the consumed and produced data package. Adherence
 * to this standard shall be checked with a tool resulting in a report to be
 * reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckSQRWa extends OVMComplianceCheck {

	public CheckSQRWa(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQRWa";
	}

	@Override
	public String getUserId(boolean longForm) {
		// The long form gives the id for this variant; the short form is shared with CheckSQRWb.
		if (longForm) {
			return OVMComplianceMessages.SQRWa_User_Id;
		}
		return OVMComplianceMessages.SQRW_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQRWa_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQRWa_Description;
	}

	@Override
	public void performCheckImpl() {
		for (RfStruct driver : fOVMProject.fSequenceDrivers) {
			// extract read() method
			List<RfMethod> readMethods = driver.getMethodsWithPrefix(driver.getPackageName(), null, 1, "read", 31);

			if (readMethods == null || readMethods.isEmpty()) {
				addHit(driver, "read() method not extended.", true);
				continue;
			}

			RfMethod method2check = null;
			RfDefElement readExtLayer = null;

			if (!readMethods.isEmpty()) {
				// Only the first returned method is examined; any later matches are ignored.
				method2check = readMethods.get(0);
				readExtLayer = methodExtended(method2check);
			}

			// A failure is reported on the driver, a pass on the method itself.
			if (readExtLayer == null) {
				addHit(driver, "read() method not extended.", true);
			} else {
				addHit(method2check, "read() method extended.", false);
			}
		}
	}

	/**
	 * Layers are scanned in list order. Returns null when there are no layers or none is of kind
	 * ALSO, IS, FIRST or ONLY.
	 */
	private RfDefElement methodExtended(RfMethod method) {
		List<RfDefElement> layers = method.getLayers();

		if (layers == null || layers.isEmpty()) {
			return null;
		}

		// first layer of one of the extending layer kinds
		for (RfDefElement layer : layers) {
			if (layer.getLayerKind() == RfDefElement.KIND_ALSO
					|| layer.getLayerKind() == RfDefElement.KIND_IS
					|| layer.getLayerKind() == RfDefElement.KIND_FIRST
					|| layer.getLayerKind() == RfDefElement.KIND_ONLY) {
				return layer;
			}

		}

		return null;
	}

}
