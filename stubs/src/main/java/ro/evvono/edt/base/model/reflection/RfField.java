// Stand-in for the e base plug-in's Rf model of e code: a field ('[!][%]name: [list of] type [is instance]', ports with their direction).
package ro.evvono.edt.base.model.reflection;

public class RfField extends RfStructMember {
    /** port directions */
    public static final int DIRECTION_NONE = 0, DIRECTION_IN = 1, DIRECTION_OUT = 2, DIRECTION_INOUT = 3;

    protected boolean fInstance;
    protected boolean fGenerated = true;
    protected boolean fPhysical;
    protected int fDirection;

    public RfField(RfProject rfProject, String name, RfStruct parentStruct, String fullTypeName) {
        super(rfProject, name, parentStruct, fullTypeName);
    }

    public void setFlags(boolean instance, boolean generated, boolean physical, int direction) {
        fInstance = instance;
        fGenerated = generated;
        fPhysical = physical;
        fDirection = direction;
    }

    public boolean isInstance() {
        return fInstance;
    }

    public boolean isGenerated() {
        return fGenerated;
    }

    public boolean isPhysical() {
        return fPhysical;
    }

    public int getDirection() {
        return fDirection;
    }

    public boolean isPort() {
        String type = getAssociatedTypeName();
        return fDirection != DIRECTION_NONE || (type != null && type.endsWith("_port"));
    }
}
