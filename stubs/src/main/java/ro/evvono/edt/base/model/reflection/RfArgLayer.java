// Stand-in for the e base plug-in's Rf model of e code: a method argument 'name: type'.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfArgLayer extends RfDefElement {
    public RfArgLayer(RfModule module, RfArg argument, LineInfo start, RfMethodLayer methodLayer) {
        super(module, argument, 0, start, start, null, null);
        fParent = methodLayer;
        methodLayer.getArgs().add(this);
    }

    public RfArg getArgument() {
        return (RfArg) fNamedElement;
    }
}
