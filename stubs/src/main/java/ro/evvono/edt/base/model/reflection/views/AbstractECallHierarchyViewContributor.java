/* Stand-in for the e base plug-in's base of the e contributor to the DVT Call Hierarchy view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public abstract class AbstractECallHierarchyViewContributor extends AbstractEViewContributor {

    public abstract void applyCallerFilters(IDVTElementWrapper elemWrapper);

    public abstract void applyCalleeFilters(IDVTElementWrapper elemWrapper);
}
