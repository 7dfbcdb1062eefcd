// Stand-in for the e base plug-in's Rf model of e code: a 'list of' type.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public class RfListType extends RfType implements IRfAssociatedType {
    private final RfType fElementType;

    public RfListType(RfProject rfProject, RfType elementType) {
        super(rfProject, "list of " + (elementType == null ? "" : elementType.getName()));
        fElementType = elementType;
        fPredefined = true;
    }

    public RfType get_element_type() {
        return fElementType;
    }

    @Override
    public RfType getAssociatedType() {
        return fElementType;
    }

    @Override
    public Determinant getAssociatedTypeDeterminant() {
        return fElementType == null ? null : fElementType.getDeterminant();
    }

    /** the innermost element type */
    @Override
    public RfType getAssociatedBaseType() {
        return fElementType instanceof RfListType ? ((RfListType) fElementType).getAssociatedBaseType() : fElementType;
    }

    @Override
    public IRfNamedElement getResolvedType(boolean followLists) {
        return followLists ? getAssociatedBaseType() : this;
    }
}
