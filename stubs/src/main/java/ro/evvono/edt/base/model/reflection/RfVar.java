// Stand-in for the e base plug-in's Rf model of e code: a method local variable with its type.
package ro.evvono.edt.base.model.reflection;

public class RfVar extends RfTypedElement {

    public RfVar(RfProject rfProject, String name, String typeName) {
        super(rfProject, name, typeName);
    }
}
