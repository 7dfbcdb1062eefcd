// Stand-in for the e base plug-in's Rf model of e code: a struct or unit of the Specman library (sys, global, any_sequence, ports, ...).
package ro.evvono.edt.base.model.reflection.predefined;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class RfPredefinedStruct extends RfStruct {
    public RfPredefinedStruct(RfProject rfProject, String name, boolean unit, String likeName) {
        super(rfProject, name, unit, likeName);
        fPredefined = true;
    }
}
