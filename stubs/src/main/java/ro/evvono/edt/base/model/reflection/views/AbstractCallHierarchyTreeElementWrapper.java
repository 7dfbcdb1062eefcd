/* Stand-in for the e base plug-in's Call Hierarchy view node: an element, its label and whether it is a caller or a callee. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public abstract class AbstractCallHierarchyTreeElementWrapper extends AbstractRfTreeElementWrapper {

    public enum WrapperKind {
        CALLER, CALLEE
    }

    protected final String fLabel;
    protected final WrapperKind fWrapperKind;

    public AbstractCallHierarchyTreeElementWrapper(Object element, String label, WrapperKind wrapperKind) {
        super(element);
        fLabel = label;
        fWrapperKind = wrapperKind;
    }

    public AbstractCallHierarchyTreeElementWrapper(AbstractCallHierarchyTreeElementWrapper elemWrapper) {
        this(elemWrapper.getRfElement(), elemWrapper.fLabel, elemWrapper.fWrapperKind);
        setProject(elemWrapper.getProject());
    }

    public String getLabel() {
        return fLabel;
    }

    public abstract LanguageKind getLanguageKind();

    public abstract IDVTElementWrapper create();
}
