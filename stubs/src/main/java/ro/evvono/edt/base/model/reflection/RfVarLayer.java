// Stand-in for the e base plug-in's Rf model of e code: a 'var name: type' in a method body.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfVarLayer extends RfDefElement {
    public RfVarLayer(RfModule module, RfVar variable, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, variable, 0, start, end, parent, null);
    }

    public RfVar getVariable() {
        return (RfVar) fNamedElement;
    }
}
