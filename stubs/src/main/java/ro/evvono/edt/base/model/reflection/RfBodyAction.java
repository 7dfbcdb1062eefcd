// Stand-in for the e base plug-in's Rf model of e code: what the actions of a method body that the model keeps
// (assert, check that, message) have in common.
package ro.evvono.edt.base.model.reflection;

public abstract class RfBodyAction extends RfNamedElement {
    private final String fLiteral;
    private final String fExpression;
    private final String fStructName;
    private final boolean fDefaultDutError;

    /** name: "" when anonymous; literal: the whole action; expression: the checked expression (or the arguments) */
    protected RfBodyAction(RfProject rfProject, String name, String literal, String expression, String structName,
            boolean defaultDutError) {
        super(rfProject, name);
        fLiteral = literal;
        fExpression = expression;
        fStructName = structName;
        fDefaultDutError = defaultDutError;
    }

    /** the source text */
    public String getLiteral() {
        return fLiteral;
    }

    public String getExpression() {
        return fExpression;
    }

    /** the struct whose method holds the action */
    public String getStructName() {
        return fStructName;
    }

    /** no 'else' clause: a failure gives the default dut_error */
    public boolean isDefaultDutError() {
        return fDefaultDutError;
    }
}
