// Stand-in for the e base plug-in's Rf model of e code: a 'when' subtype used as a scope.
package ro.evvono.edt.base.model.reflection.semantic;

import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class RfSubtypeElement {
    private final RfStruct fStruct;
    private final Determinant fDeterminant;

    public RfSubtypeElement(RfStruct struct, Determinant determinant) {
        fStruct = struct;
        fDeterminant = determinant;
    }

    public RfStruct getStruct() {
        return fStruct;
    }

    public Determinant getSubtypeDeterminant() {
        return fDeterminant;
    }
}
