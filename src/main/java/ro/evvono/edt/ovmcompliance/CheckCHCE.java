/*
 * Reports every protocol check in the project as a hit with the flag false. For each struct among
 * the project's types, each expect contributes the layer picked by getRelevantLayer. Every
 * check-that action of every module is reported as well. If neither source gives a hit, one hit
 * with no element and the flag true is reported.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfExpectLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckCHCE extends OVMComplianceCheck {

	public CheckCHCE(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "CHCE";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.CHCE_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.CHCE_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.CHCE_Description;
	}

	@Override
	public void performCheckImpl() {
		
		boolean hitFound = false;

		ArrayList<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			
			if (!(type instanceof RfStruct)) {
				continue;
			}
			
			RfStruct struct = (RfStruct) type;
			List<RfStructMember> expects = struct.getExpects();
			for (RfStructMember expect : expects) {
				// A null result, from missing layers or no IS or ONLY layer, skips the expect
				// without setting hitFound.
				RfExpectLayer layer = (RfExpectLayer) getRelevantLayer(expect);
				if (layer == null) {
					continue;
				}
				// The chosen layer's literal text is the message, so an expect is reported once,
				// on that layer.
				addHit(layer, layer.getLiteral(), false);
				hitFound = true;
			}
		}

		// Module checks also set hitFound, so a project whose only checks are check-that actions
		// gets no "No protocol checks found" hit.
		ArrayList<RfModule> modules = fOVMProject.getAllModules();		
		for (RfModule module : modules) {
			List<RfCheckThat> checks = module.getCheckThatActions();
			for (RfCheckThat check : checks) {
				addHit(check, check.getLiteral(), false);
				hitFound = true;
			}
		}

		if (!hitFound) {
			addHit((RfNamedElement)null, "No protocol checks found", true);
		}
	}

	/**
	 * Returns the first KIND_IS layer at once; otherwise the last KIND_ONLY layer seen; otherwise
	 * null, also when getLayers returns null. For example, [ONLY a, ONLY b] gives b, and [ONLY a,
	 * IS c, ONLY d] gives c.
	 */
	private RfDefElement getRelevantLayer(RfStructMember expect) {
		List<RfDefElement> layers = expect.getLayers();
		if (layers == null) {
			return null;
		}
		RfDefElement relevantLayer = null;
		for (RfDefElement layer : layers) {
			if (layer.getLayerKind() == RfDefElement.KIND_ONLY) {
				relevantLayer = layer;
			} else if (layer.getLayerKind() == RfDefElement.KIND_IS) {
				return layer;
			}
		}
		return relevantLayer;
	}

}
