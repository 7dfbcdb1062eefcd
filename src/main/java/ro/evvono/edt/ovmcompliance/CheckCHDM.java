/*
 * Collects the expects of all structs and the check-that actions of all modules, and reports each
 * one as a hit whose flag comes from its own isDefaultDutError. An expect's hit is attached to the
 * layer chosen by getRelevantLayer, and expects with no such layer are dropped. Unlike CheckCHCE,
 * no summary hit is added when nothing is found.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfExpectLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

public class CheckCHDM extends OVMComplianceCheck {

	public CheckCHDM(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "CHDM";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.CHDM_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.CHDM_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.CHDM_Description;
	}

	@Override
	public void performCheckImpl() {

		// collect all expects defined on all user defined structures
		NullProtectedList<RfStructMember> expects = new NullProtectedList<RfStructMember>();
		// All expects are gathered into one list first and reported only after every struct has
		// been visited.
		ArrayList<RfType> relevantTypes = fOVMProject.getAllTypes();
		for (RfType type : relevantTypes) {
			if (type instanceof RfStruct) {
				expects.addAll(((RfStruct) type).getExpects());
			}
		}

		for (RfStructMember expect : expects) {
			// Expects whose layers are null, or that have no IS or ONLY layer, give null here and
			// are skipped.
			RfExpectLayer layer = (RfExpectLayer) getRelevantLayer(expect);
			if (layer == null) {
				continue;
			}
			// The hit sits on the layer, but the flag is read from the expect itself.
			addHit(layer, layer.getLiteral(), ((RfExpect) expect).isDefaultDutError());
		}

		// detect checks in modules
		NullProtectedList<RfCheckThat> checks = new NullProtectedList<RfCheckThat>();
		ArrayList<RfModule> modules = fOVMProject.getAllModules();
		for (RfModule module : modules) {
			// Check-that actions are likewise gathered from every module before any is reported.
			checks.addAll(module.getCheckThatActions());
		}

		for (RfCheckThat check : checks) {
			// Each module check is reported regardless of its flag, which only marks the hit.
			addHit(check, check.getLiteral(), check.isDefaultDutError());
		}
	}

	/**
	 * Same rule as in CheckCHCE but public: the first KIND_IS layer wins, else the last KIND_ONLY
	 * layer, else null, also for null layers.
	 */
	public RfDefElement getRelevantLayer(RfStructMember expect) {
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
