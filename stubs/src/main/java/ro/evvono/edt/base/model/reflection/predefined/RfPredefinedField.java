// Stand-in for the e base plug-in's Rf model of e code: a field of a library struct.
package ro.evvono.edt.base.model.reflection.predefined;

import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class RfPredefinedField extends RfField {
    public RfPredefinedField(RfProject rfProject, String name, RfStruct parentStruct, String fullTypeName) {
        super(rfProject, name, parentStruct, fullTypeName);
        fPredefined = true;
    }
}
