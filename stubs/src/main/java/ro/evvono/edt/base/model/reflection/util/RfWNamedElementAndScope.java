// Stand-in for the e base plug-in's Rf model of e code: a named element (may be null) with the scope it is seen from.
package ro.evvono.edt.base.model.reflection.util;

import ro.evvono.dvt.model.reflection.IRfNamedElementAndScope;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

public class RfWNamedElementAndScope implements IRfNamedElementAndScope {
    private final RfNamedElement fNamedElement;
    private final IRfScopeElement fScope;

    public RfWNamedElementAndScope(RfNamedElement namedElement, IRfScopeElement scope) {
        fNamedElement = namedElement;
        fScope = scope;
    }

    @Override
    public RfNamedElement getNamedElement() {
        return fNamedElement;
    }

    @Override
    public IRfScopeElement getScope() {
        return fScope;
    }
}
