// Stand-in for the e base plug-in's Rf model of e code: one qualifier of a 'when' subtype (e.g. ACTIVE in 'ACTIVE agent'):
// the enum item it names and the field of the struct it applies to.
package ro.evvono.edt.base.model.reflection.semantic;

import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.RfScalarType;

public class RfStructQualifier {
    private final RfStruct fStruct;
    private final String fName;

    public RfStructQualifier(RfStruct struct, String name) {
        fStruct = struct;
        fName = name;
    }

    public String getName() {
        return fName;
    }

    /** the enum item of a field type of the struct, named as the qualifier */
    public RfEnum getEnum() {
        RfField field = getElement();
        RfType type = field == null ? null : field.getAssociatedBaseType();
        if (!(type instanceof RfScalarType))
            return null;
        for (RfEnum item : ((RfScalarType) type).getEnumsWithPrefix(1, fName))
            return item;
        return null;
    }

    /** the field the qualifier applies to: a boolean field of that name or an enum field having that item */
    public RfField getElement() {
        for (RfStruct struct = fStruct; struct != null; struct = struct.getParentStruct())
            for (RfStructMember member : struct.getFields()) {
                RfType type = member.getAssociatedBaseType();
                if (member.getName().equals(fName)
                        || type instanceof RfScalarType && !((RfScalarType) type).getEnumsWithPrefix(1, fName).isEmpty())
                    return (RfField) member;
            }
        return null;
    }
}
