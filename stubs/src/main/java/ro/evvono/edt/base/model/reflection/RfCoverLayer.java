// Stand-in for the e base plug-in's Rf model of e code: a cover group ('cover event is [also] {..}') on its event.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfCoverLayer extends RfDefElement {
    private int fItemsNumber;
    private int fCrossesNumber;
    private int fTransitionsNumber;

    public RfCoverLayer(RfModule module, RfEvent event, int layerKind, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, event, layerKind, start, end, parent, null);
    }

    public void count(int itemKind) {
        if (itemKind == RfCoverItem.KIND_ITEM)
            fItemsNumber++;
        else if (itemKind == RfCoverItem.KIND_CROSS)
            fCrossesNumber++;
        else
            fTransitionsNumber++;
    }

    public int getItemsNumber() {
        return fItemsNumber;
    }

    public int getCrossesNumber() {
        return fCrossesNumber;
    }

    public int getTransitionsNumber() {
        return fTransitionsNumber;
    }

    @Override
    public String getInfo() {
        return "cover " + getName();
    }
}
