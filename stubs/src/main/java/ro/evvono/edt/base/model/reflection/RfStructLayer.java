// Stand-in for the e base plug-in's Rf model of e code: one struct layer: the declaration ('struct|unit name [like base]'),
// an 'extend [qualifiers] name' or a 'when qualifiers name' subtype; its children are the member layers.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.dvt.model.reflection.LineInfo;
import ro.evvono.edt.base.model.reflection.semantic.RfStructQualifier;

public class RfStructLayer extends RfDefElement implements IRfScope {
    private final Determinant fDeterminant;
    private final boolean fExtend;
    private final boolean fWhen;

    public RfStructLayer(RfModule module, RfStruct struct, LineInfo start, LineInfo end, RfDefElement parent,
            Determinant determinant, boolean extend, boolean when) {
        super(module, struct, 0, start, end, parent, null);
        fDeterminant = determinant;
        fExtend = extend;
        fWhen = when;
    }

    public RfStruct getStruct() {
        return (RfStruct) fNamedElement;
    }

    @Override
    public Determinant getDeterminant() {
        return fDeterminant;
    }

    @Override
    public String getName() {
        return fDeterminant.toString();
    }

    @Override
    public boolean isExtend() {
        return fExtend;
    }

    @Override
    public boolean isWhen() {
        return fWhen;
    }

    /** the declaration of a struct with a 'like' base */
    public boolean isLike() {
        return !fExtend && !fWhen && getStruct().getLikeName() != null;
    }

    public boolean isUnit() {
        return getStruct().isUnit();
    }

    @Override
    public String getInfo() {
        if (fExtend)
            return "extend " + fDeterminant;
        if (fWhen)
            return "when " + fDeterminant;
        return (isUnit() ? "unit " : "struct ") + fDeterminant + (isLike() ? " like " + getStruct().getLikeName() : "");
    }

    /** one per qualifier of the determinant */
    public List<RfStructQualifier> getStructQualifiers() {
        List<RfStructQualifier> qualifiers = new ArrayList<>();
        String[] parts = fDeterminant.toArray();
        for (int i = 0; i < parts.length - 1; i++)
            qualifiers.add(new RfStructQualifier(getStruct(), parts[i]));
        return qualifiers;
    }

    @Override
    public IRfScope getEnclosingScope() {
        if (fParent instanceof RfStructLayer)
            return (RfStructLayer) fParent;
        RfProject rfProject = getRfProject();
        return rfProject == null ? null : rfProject.getPackage(getPackageName());
    }
}
