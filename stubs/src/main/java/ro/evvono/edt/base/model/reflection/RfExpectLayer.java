// Stand-in for the e base plug-in's Rf model of e code: one 'expect|assume [name] is [only] ..' occurrence.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfExpectLayer extends RfDefElement {
    public RfExpectLayer(RfModule module, RfExpect expect, int layerKind, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, expect, layerKind, start, end, parent, null);
    }

    /** the source text */
    public String getLiteral() {
        return fText;
    }
}
