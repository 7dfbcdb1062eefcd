// Stand-in for the DVT platform's verification-hierarchy breadcrumb utilities: the language side gives the
// serializer, the element wrappers, the label provider and the units of a file.
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.lazy.views.verification.hierarchy.IVHLabelProvider;

public abstract class VHBreadcrumbUtils extends AbstractBreadcrumbUtils {
    public abstract VHBreadcrumbUtils getUtils();

    public abstract LanguageKind getNature();

    public abstract boolean validateScopeForBreadcrumb(IRfBreadcrumbElement elem);

    public abstract IDVTElementWrapper createElementWrapper(IProject project, IRfVHBreadcrumbElement element);

    public abstract IVHLabelProvider getVHLabelProvider();

    public abstract boolean shouldOpenCreate();

    public abstract boolean isInsideMacro(IRfVHBreadcrumbElement element);

    public abstract boolean initializeVHBCModel(IProject project);

    /** Chains the wrapper to wrappers of the segments above it (the segments run from the top down to it). */
    protected void setPathForWrapper(IDVTElementWrapper wrapper, List<BreadcrumbSegment> segments) {
        IDVTElementWrapper child = wrapper;
        for (int i = segments.size() - 2; i >= 0; i--) {
            IRfBreadcrumbElement element = segments.get(i).getElement();
            if (!(element instanceof IRfVHBreadcrumbElement)) {
                break;
            }
            IDVTElementWrapper parent = createElementWrapper(wrapper.getProject(), (IRfVHBreadcrumbElement) element);
            child.setParent(parent);
            child = parent;
        }
    }
}
