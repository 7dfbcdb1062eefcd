/* Stand-in for the DVT platform's UVM/XVM Browser view input: component tree, members and the filtered flags. */
package ro.evvono.dvt.ui.views.uvm.hierarchy;

import java.util.List;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public class XVMBrowserViewInput {

    private final List<IDVTElementWrapper> fComponents;
    private final List<IDVTElementWrapper> fMembers;
    private final boolean fHasGUIFilteredMembers;
    private final boolean fHasGUIFilteredTree;
    private final boolean fHasSearchedElementFiltered;
    private final boolean fHasSearchedMemberFiltered;

    public XVMBrowserViewInput(List<IDVTElementWrapper> components, List<IDVTElementWrapper> members, boolean hasGUIFilteredMembers,
            boolean hasGUIFilteredTree, boolean hasSearchedElementFiltered, boolean hasSearchedMemberFiltered) {
        fComponents = components;
        fMembers = members;
        fHasGUIFilteredMembers = hasGUIFilteredMembers;
        fHasGUIFilteredTree = hasGUIFilteredTree;
        fHasSearchedElementFiltered = hasSearchedElementFiltered;
        fHasSearchedMemberFiltered = hasSearchedMemberFiltered;
    }

    public List<IDVTElementWrapper> getComponents() {
        return fComponents;
    }

    public List<IDVTElementWrapper> getMembers() {
        return fMembers;
    }

    public boolean hasGUIFilteredMembers() {
        return fHasGUIFilteredMembers;
    }

    public boolean hasGUIFilteredTree() {
        return fHasGUIFilteredTree;
    }

    public boolean hasSearchedElementFiltered() {
        return fHasSearchedElementFiltered;
    }

    public boolean hasSearchedMemberFiltered() {
        return fHasSearchedMemberFiltered;
    }
}
