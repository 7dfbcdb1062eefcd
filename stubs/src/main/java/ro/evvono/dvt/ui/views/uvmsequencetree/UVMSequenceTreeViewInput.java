/* Stand-in for the DVT platform's UVM Sequence Tree view input: the tree roots a contributor computed. */
package ro.evvono.dvt.ui.views.uvmsequencetree;

import java.util.List;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public class UVMSequenceTreeViewInput {

    private final boolean fHasGUIFilteredMembers;
    private final List<IDVTElementWrapper> fElements;
    private final String fBulkDataInfo;

    public UVMSequenceTreeViewInput(boolean hasGUIFilteredMembers, List<IDVTElementWrapper> elements, String bulkDataInfo) {
        fHasGUIFilteredMembers = hasGUIFilteredMembers;
        fElements = elements;
        fBulkDataInfo = bulkDataInfo;
    }

    public boolean hasGUIFilteredMembers() {
        return fHasGUIFilteredMembers;
    }

    public List<IDVTElementWrapper> getElements() {
        return fElements;
    }

    public String getBulkDataInfo() {
        return fBulkDataInfo;
    }
}
