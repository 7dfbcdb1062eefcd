// Stand-in for the e base plug-in's Rf model of e code: a method or TCM ('name(args) [: type] [@event] is [also|first|only] {..}'),
// each 'is' occurrence being one RfMethodLayer.
package ro.evvono.edt.base.model.reflection;

import java.util.HashSet;
import java.util.Set;

public class RfMethod extends RfStructMember {
    protected boolean fTCM;
    protected String fEvent;

    public RfMethod(RfProject rfProject, String name, RfStruct parentStruct, String returnType, boolean tcm, String event) {
        super(rfProject, name, parentStruct, returnType);
        fTCM = tcm;
        fEvent = event;
    }

    public boolean isTCM() {
        return fTCM;
    }

    /** the sampling event of a TCM, null if none */
    public String getEvent() {
        return fEvent;
    }

    /** declared 'is empty' or 'is undefined' (a hook filled by later layers) */
    public boolean isByEvent() {
        return !fLayers.isEmpty() && fLayers.get(0).isEmptyLayer();
    }

    /** no layer with a body */
    public boolean isEmpty() {
        return fLayers.stream().allMatch(RfDefElement::isEmptyLayer);
    }

    /** the topmost 'like' base that has a method of this name */
    public RfStruct getMethodInLikeParent(boolean includeSelf) {
        RfStruct declaring = fParentStruct;
        Set<RfStruct> seen = new HashSet<>();
        for (RfStruct struct = fParentStruct; struct != null && seen.add(struct); struct = struct.getParentStruct())
            if (struct.getLocalMethod(fName) != null)
                declaring = struct;
        return declaring;
    }
}
