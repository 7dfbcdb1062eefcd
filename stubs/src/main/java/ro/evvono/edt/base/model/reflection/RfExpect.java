// Stand-in for the e base plug-in's Rf model of e code: an expect or assume struct member.
package ro.evvono.edt.base.model.reflection;

public class RfExpect extends RfStructMember {
    private final boolean fAnonymous;
    private boolean fDefaultDutError;
    private String fExpression = "";

    public RfExpect(RfProject rfProject, String name, RfStruct parentStruct, boolean anonymous) {
        super(rfProject, name, parentStruct, null);
        fAnonymous = anonymous;
    }

    public boolean isAnonymous() {
        return fAnonymous;
    }

    /** the temporal expression after 'is', up to 'else' or ';' */
    public String getExpression() {
        return fExpression;
    }

    public void setExpression(String expression) {
        fExpression = expression;
    }

    /** no 'else' clause: a failure gives the default dut_error */
    public boolean isDefaultDutError() {
        return fDefaultDutError;
    }

    public void setDefaultDutError(boolean defaultDutError) {
        fDefaultDutError = defaultDutError;
    }
}
