// Stand-in for the e base plug-in's Rf model of e code: a scope of e code (package, struct, struct layer).
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfScopeElement;

public interface IRfScope extends IRfScopeElement {
    Determinant getDeterminant();

    IRfScope getEnclosingScope();
}
