// Stand-in for the e base plug-in's Rf model of e code: an item, cross or transition of a cover group.
package ro.evvono.edt.base.model.reflection;

public class RfCoverItem extends RfStructMember {
    public static final int KIND_ITEM = 0, KIND_CROSS = 1, KIND_TRANSITION = 2;

    private final int fKind;

    public RfCoverItem(RfProject rfProject, String name, RfEvent event, int kind) {
        super(rfProject, name, null, null);
        fKind = kind;
        event.addCoverItem(this);
    }

    public int getKind() {
        return fKind;
    }
}
