// Stand-in for the e base plug-in's Rf model of e code: a method argument with its type.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public class RfArg extends RfNamedElement implements IRfAssociatedType {
    /** resolves the type as a member would */
    private final RfStructMember fTyped;

    public RfArg(RfProject rfProject, String name, String typeName) {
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
