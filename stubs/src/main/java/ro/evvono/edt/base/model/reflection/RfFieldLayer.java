// Stand-in for the e base plug-in's Rf model of e code: the declaration of a field.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfFieldLayer extends RfDefElement {
    public RfFieldLayer(RfModule module, RfField field, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, field, 0, start, end, parent, null);
    }

    public RfField getField() {
        return (RfField) fNamedElement;
    }

    public boolean isInstance() {
        return getField().isInstance();
    }
}
