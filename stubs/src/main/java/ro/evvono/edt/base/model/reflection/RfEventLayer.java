// Stand-in for the e base plug-in's Rf model of e code: the declaration of an event.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfEventLayer extends RfDefElement {
    public RfEventLayer(RfModule module, RfNamedElement element, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, element, 0, start, end, parent, null);
    }
}
