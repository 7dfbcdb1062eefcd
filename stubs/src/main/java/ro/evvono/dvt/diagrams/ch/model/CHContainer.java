// Stand-in for the DVT platform's component diagram node: a component with its parent and the view element it shows.
package ro.evvono.dvt.diagrams.ch.model;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public class CHContainer {
    private final CHContainer fParent;
    private final IDVTElementWrapper fWrapper;

    public CHContainer(CHContainer parent, IDVTElementWrapper wrapper) {
        fParent = parent;
        fWrapper = wrapper;
    }

    public CHContainer getParent() {
        return fParent;
    }

    public IDVTElementWrapper getWrapper() {
        return fWrapper;
    }
}
