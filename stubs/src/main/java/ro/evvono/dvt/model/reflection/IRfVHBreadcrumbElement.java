// Stand-in for the DVT platform's language-neutral reflection model: an element shown in the verification-hierarchy breadcrumb.
package ro.evvono.dvt.model.reflection;

public interface IRfVHBreadcrumbElement extends IRfBreadcrumbElement {
    IRfNamedElement getNamedElement();
}
