// Stand-in for the e base plug-in's Rf model of e code: one item of an enum type.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.utils.parser.CommentBlock;

public class RfEnum extends RfNamedElement {
    private final RfScalarType fType;
    /** the type layer that adds this item (enum items have no layers of their own) */
    private final RfDefElement fTypeLayer;

    public RfEnum(RfProject rfProject, String name, RfScalarType type, RfDefElement typeLayer) {
        super(rfProject, name);
        fType = type;
        fTypeLayer = typeLayer;
    }

    @Override
    public RfDefElement getDeclaration() {
        return fTypeLayer;
    }

    @Override
    public RfDefElement getDeclaration(boolean includeImplicit) {
        return fTypeLayer;
    }

    public RfScalarType getAssociatedType() {
        return fType;
    }

    public CommentBlock getCommentBlock() {
        RfDefElement declaration = getDeclaration();
        return declaration == null ? null : declaration.getLayerCommentBlock();
    }
}
