// Stand-in for the e base plug-in's Rf model of e code: the declaration of an macro.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfMacroLayer extends RfDefElement {
    public RfMacroLayer(RfModule module, RfNamedElement element, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, element, 0, start, end, parent, null);
    }
}
