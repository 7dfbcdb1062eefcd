// Stand-in for the e base plug-in's Rf model of e code: an 'all of' / 'first of' block inside a method body.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfActionBlockLayer extends RfDefElement {
    public RfActionBlockLayer(RfModule module, int layerKind, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, null, layerKind, start, end, parent,
                layerKind == KIND_ALL_OF ? "all of" : layerKind == KIND_FIRST_OF ? "first of" : "{..}");
    }
}
