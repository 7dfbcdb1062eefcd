package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * To implement the write operation, it is required to extend the default
 * implementation to enable simpler functional coverage gathering. This
 * implementation shall return the consumed and produced data package. Adherence
 * to this standard shall be checked with a tool resulting in a report to be
 * reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckSQRWb extends OVMComplianceCheck {

	public CheckSQRWb(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "SQRWb";
	}

	@Override
	public String getUserId(boolean longForm) {
		// The long form gives the id for this variant; the short form is shared with CheckSQRWa.
		if (longForm) {
			return OVMComplianceMessages.SQRWb_User_Id;
		}
		return OVMComplianceMessages.SQRW_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SQRWb_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SQRWb_Description;
	}

	@Override
	public void performCheckImpl() {
		for (RfStruct driver : fOVMProject.fSequenceDrivers) {
			// extract write() method
			List<RfMethod> writeMethods = driver.getMethodsWithPrefix(driver.getPackageName(), null, 1, "write", 31);

			if (writeMethods == null || writeMethods.isEmpty()) {
				addHit(driver, "write() method not extended.", true);
				continue;
			}

			RfMethod method2check = null;
			RfDefElement writeExtLayer = null;

			if (!writeMethods.isEmpty()) {
				// Only the first match is checked; other write methods are ignored.
				method2check = writeMethods.get(0);
				writeExtLayer = methodExtended(method2check);
			}

			// A failure attaches to the driver, a pass to the write method.
			if (writeExtLayer == null) {
				addHit(driver, "write() method not extended.", true);
			} else {
				addHit(method2check, "write() method extended.", false);
			}
		}
	}

	/**
	 * Returns the earliest layer of kind ALSO, IS, FIRST or ONLY, in list order. Returns null for
	 * a missing or empty layer list.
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
