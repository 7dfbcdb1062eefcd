/*
 * Reports each expect member declared in the project's struct types, using the literal of one
 * chosen layer as the hit text. performCheckImpl collects expects from every RfStruct among all
 * types, and getRelevantLayer picks the layer to report for each one. Expects with no qualifying
 * layer are skipped. Like the checks statistic, it sits under a StatisticCHCE parent.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfExpectLayer;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

@SuppressWarnings("serial")
public class StatisticCHCE_Expects extends OVMComplianceStatistic {

	public StatisticCHCE_Expects(OVMProject ovmProject, OVMComplianceCategory category, StatisticCHCE statisticCHCE) {
		super(ovmProject, category, statisticCHCE);
	}

	@Override
	public String getInternalId() {
		return "CHCE - Expects";
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCHCE_Expects_Title;
	}

	@Override
	public String getUserId(boolean longForm) {
		if (longForm) {
			return OVMComplianceMessages.SCHCE_Expects_User_Id;
		}
		return OVMComplianceMessages.SCHCE_User_Id;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCHCE_Expects_Description;
	}

	@Override
	public void performCheckImpl() {
		NullProtectedList<RfStructMember> expects = new NullProtectedList<RfStructMember>();
		for (RfType type : fOVMProject.getAllTypes()) {
			if (type instanceof RfStruct) {
				expects.addAll(((RfStruct) type).getExpects());
			}
		}

		for (RfStructMember expect : expects) {
			// The cast assumes the chosen layer is an RfExpectLayer. A null result means neither a
			// KIND_IS layer nor a KIND_ONLY layer exists, so this expect adds no hit.
			RfExpectLayer layer = (RfExpectLayer) getRelevantLayer(expect);
			if (layer == null)
				continue;

			addHit(expect, layer.getLiteral());
		}
	}

	/**
	 * For layers [ONLY a, ONLY b, IS c] this returns c. For [ONLY a, other, ONLY b] it returns b.
	 * For [ONLY a, IS c, ONLY b] it returns c, because the loop stops at the first KIND_IS layer.
	 * A null or empty layer list gives null.
	 */
	private RfDefElement getRelevantLayer(RfStructMember expect) {
		List<RfDefElement> layers = expect.getLayers();
		if (layers == null)
			return null;

		// a layer of kind KIND_IS wins at once; otherwise the last layer of kind KIND_ONLY is used
		RfDefElement result = null;
		for (RfDefElement layer : layers) {
			if (layer.getLayerKind() == RfDefElement.KIND_ONLY) {
				result = layer;
				continue;
			}
			if (layer.getLayerKind() == RfDefElement.KIND_IS) {
				return layer;
			}
		}
		return result;
	}
}
