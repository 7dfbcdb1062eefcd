// Stand-in for the DVT platform's breadcrumb segment: one element shown in a breadcrumb bar.
package ro.evvono.dvt.ui.editor.breadcrumb;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;

public class BreadcrumbSegment {
    private final IRfBreadcrumbElement fElement;

    public BreadcrumbSegment(IRfBreadcrumbElement element) {
        fElement = element;
    }

    public IRfBreadcrumbElement getElement() {
        return fElement;
    }
}
