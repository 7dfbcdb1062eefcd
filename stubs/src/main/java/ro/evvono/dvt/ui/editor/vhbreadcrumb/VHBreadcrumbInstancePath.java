// Stand-in for the DVT platform's VH breadcrumb instance path: the instance fields from the top down to a unit
// layer (the fields are given innermost first, as they were pushed) and the unit layer they end in.
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

import java.util.List;
import java.util.Objects;

import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class VHBreadcrumbInstancePath {
    private final List<RfFieldLayer> fInstances;
    private final RfStructLayer fTop;

    public VHBreadcrumbInstancePath(List<RfFieldLayer> instances, RfStructLayer top) {
        fInstances = instances;
        fTop = top;
    }

    public List<RfFieldLayer> getInstances() {
        return fInstances;
    }

    public RfStructLayer getTop() {
        return fTop;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VHBreadcrumbInstancePath)) {
            return false;
        }
        VHBreadcrumbInstancePath path = (VHBreadcrumbInstancePath) other;
        return fInstances.equals(path.fInstances) && Objects.equals(fTop, path.fTop);
    }

    @Override
    public int hashCode() {
        return fInstances.hashCode();
    }
}
