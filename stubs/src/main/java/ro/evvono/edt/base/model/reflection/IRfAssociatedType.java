// Stand-in for the e base plug-in's Rf model of e code: an element that has a type (field, method return, variable, list).
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public interface IRfAssociatedType {
    IRfNamedElement getAssociatedType();

    Determinant getAssociatedTypeDeterminant();

    RfType getAssociatedBaseType();

    IRfNamedElement getResolvedType(boolean followLists);
}
