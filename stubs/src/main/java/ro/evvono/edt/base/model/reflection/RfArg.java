// Stand-in for the e base plug-in's Rf model of e code: a method argument with its type.
package ro.evvono.edt.base.model.reflection;

public class RfArg extends RfTypedElement {

    public RfArg(RfProject rfProject, String name, String typeName) {
        super(rfProject, name, typeName);
    }
}
