// Stand-in for the e base plug-in's Rf model of e code: the kind of an element, as shown in labels.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfKind;
import ro.evvono.dvt.model.reflection.IRfNamedElement;

public enum RfKind implements IRfKind {
    PACKAGE, STRUCT, UNIT, TYPE, ENUM_ELEMENT, FIELD, CONSTRAINT, UNIT_INSTANCE, PORT_SIMPLE_IN, PORT_SIMPLE_OUT,
    PORT_SIMPLE_INOUT, PORT_EVENT_IN, PORT_EVENT_OUT, PORT_EVENT_INOUT, PORT_BUFFER_IN, PORT_BUFFER_OUT, PORT_METHOD_IN,
    PORT_METHOD_OUT, PORT_INTERFACE_IN, PORT_INTERFACE_OUT, EVENT, METHOD, TCM, EXPECT, COVER_ITEM, CHECK, ASSERT, MESSAGE,
    MACRO, FILE, VARIABLE, ARGUMENT, SLN_COMPONENT_INSTANCE, SLN_EXECUTABLE_INSTANCE, SLN_PLACE_INSTANCE,
    SLN_THREAD_INSTANCE, UNKNOWN;

    /** lower case, words separated by spaces, e.g. "unit instance" */
    public String getName() {
        return name().toLowerCase().replace('_', ' ');
    }

    public static RfKind of(IRfNamedElement element) {
        if (element instanceof RfField) {
            RfField field = (RfField) element;
            if (field.isPort()) {
                String type = String.valueOf(field.getAssociatedTypeName()).replaceAll("_port$", "").toUpperCase();
                String direction = field.getDirection() == RfField.DIRECTION_OUT ? "OUT"
                        : field.getDirection() == RfField.DIRECTION_INOUT ? "INOUT" : "IN";
                try {
                    return valueOf("PORT_" + type + "_" + direction);
                } catch (IllegalArgumentException e) {
                    return FIELD;
                }
            }
            return field.isInstance() ? UNIT_INSTANCE : FIELD;
        }
        if (element instanceof RfMethod)
            return ((RfMethod) element).isTCM() ? TCM : METHOD;
        if (element instanceof RfStruct)
            return RfStruct.isPackageElement(element, false) ? PACKAGE : ((RfStruct) element).isUnit() ? UNIT : STRUCT;
        return element instanceof RfEvent ? EVENT : element instanceof RfExpect ? EXPECT
                : element instanceof RfCoverItem ? COVER_ITEM : element instanceof RfType ? TYPE
                : element instanceof RfEnum ? ENUM_ELEMENT : element instanceof RfModule ? FILE
                : element instanceof RfMacro ? MACRO : element instanceof RfCheckThat ? CHECK
                : element instanceof RfAssert ? ASSERT : element instanceof RfOVMMessage ? MESSAGE
                : element instanceof RfVar ? VARIABLE : element instanceof RfArg ? ARGUMENT : UNKNOWN;
    }
}
