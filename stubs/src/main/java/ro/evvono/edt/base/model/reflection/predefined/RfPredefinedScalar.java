// Stand-in for the e base plug-in's Rf model of e code: a scalar type of the Specman library (int, bool, message_tag, ...).
package ro.evvono.edt.base.model.reflection.predefined;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarType;

public class RfPredefinedScalar extends RfScalarType {
    public RfPredefinedScalar(RfProject rfProject, String name, boolean enumType) {
        super(rfProject, name, enumType);
        fPredefined = true;
    }
}
