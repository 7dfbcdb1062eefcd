// Stand-in for the e base plug-in's Rf model of e code: a 'type t: ..' declaration or an 'extend t: [..]' adding enum items.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfScalarTypeLayer extends RfDefElement {
    private final List<RfEnum> fEnums = new ArrayList<>();
    private final boolean fExtend;

    public RfScalarTypeLayer(RfModule module, RfScalarType type, LineInfo start, LineInfo end, RfDefElement parent,
            boolean extend) {
        super(module, type, 0, start, end, parent, null);
        fExtend = extend;
    }

    /** the items added in this layer */
    public List<RfEnum> getEnums() {
        return fEnums;
    }

    @Override
    public boolean isExtend() {
        return fExtend;
    }

    @Override
    public boolean isEnumType() {
        return fNamedElement instanceof RfScalarType && ((RfScalarType) fNamedElement).isEnumType();
    }

    @Override
    public String getInfo() {
        return (fExtend ? "extend " : "type ") + getName();
    }
}
