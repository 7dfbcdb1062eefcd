// Stand-in for the e base plug-in's Rf model of e code: a named element of a method with a type (argument, local
// variable), whose type resolves as a member's would.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public abstract class RfTypedElement extends RfNamedElement implements IRfAssociatedType {
    /** resolves the type as a member would */
    private final RfStructMember fTyped;

    protected RfTypedElement(RfProject rfProject, String name, String typeName) {
        super(rfProject, name);
        fTyped = new RfStructMember(rfProject, name, null, typeName);
    }

    public String getAssociatedTypeName() {
        return fTyped.getAssociatedTypeName();
    }

    @Override
    public RfType getAssociatedType() {
        return fTyped.getAssociatedType();
    }

    @Override
    public Determinant getAssociatedTypeDeterminant() {
        return fTyped.getAssociatedTypeDeterminant();
    }

    @Override
    public RfType getAssociatedBaseType() {
        return fTyped.getAssociatedBaseType();
    }

    @Override
    public IRfNamedElement getResolvedType(boolean followLists) {
        return fTyped.getResolvedType(followLists);
    }
}
