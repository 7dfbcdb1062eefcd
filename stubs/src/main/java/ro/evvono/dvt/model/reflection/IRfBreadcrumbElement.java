// Stand-in for the DVT platform's language-neutral reflection model: an element shown in the scope breadcrumb.
package ro.evvono.dvt.model.reflection;

public interface IRfBreadcrumbElement {
    String getName();

    IRfScopeElement getEnclosingScope();
}
