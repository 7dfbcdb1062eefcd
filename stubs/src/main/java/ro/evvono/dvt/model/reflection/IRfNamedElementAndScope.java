// Stand-in for the DVT platform's language-neutral reflection model: a named element together with the scope it is seen from.
package ro.evvono.dvt.model.reflection;

public interface IRfNamedElementAndScope {
    IRfNamedElement getNamedElement();

    IRfScopeElement getScope();
}
