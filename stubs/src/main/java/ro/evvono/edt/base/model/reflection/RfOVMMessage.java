// Stand-in for the e base plug-in's Rf model of e code: a 'message(..)' / 'messagef(..)' action in a method body
// (its layer is the RfDefElement child of the method layer holding it).
package ro.evvono.edt.base.model.reflection;

public class RfOVMMessage extends RfBodyAction {

    public RfOVMMessage(RfProject rfProject, String name, String literal, String expression, String structName,
            boolean defaultDutError) {
        super(rfProject, name, literal, expression, structName, defaultDutError);
    }
}
