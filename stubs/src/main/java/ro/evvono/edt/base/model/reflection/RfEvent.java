// Stand-in for the e base plug-in's Rf model of e code: an event ('event name [is expr]'); its cover groups are RfCoverLayer layers.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RfEvent extends RfStructMember {
    private final List<RfCoverItem> fCoverItems = new ArrayList<>();

    public RfEvent(RfProject rfProject, String name, RfStruct parentStruct) {
        super(rfProject, name, parentStruct, null);
    }

    public void addCoverItem(RfCoverItem item) {
        fCoverItems.add(item);
    }

    /** the items, crosses and transitions of the cover groups on this event */
    public List<RfCoverItem> getCoverItems() {
        return fCoverItems;
    }

    /** the topmost 'like' base having an event of this name with a layer of that class */
    public RfStruct getEventInLikeParent(Class<? extends RfDefElement> layerClass, boolean includeSelf) {
        RfStruct declaring = fParentStruct;
        Set<RfStruct> seen = new HashSet<>();
        for (RfStruct struct = fParentStruct; struct != null && seen.add(struct); struct = struct.getParentStruct()) {
            RfEvent event = struct.getLocalEvent(fName);
            if (event != null && event.getLayers().stream().anyMatch(layerClass::isInstance))
                declaring = struct;
        }
        return declaring;
    }
}
