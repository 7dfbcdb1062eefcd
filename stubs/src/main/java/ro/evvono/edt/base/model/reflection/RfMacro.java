// Stand-in for the e base plug-in's Rf model of e code: a macro: 'define <name'kind> "match" as {..}' or a preprocessor 'define NAME [value]'.
package ro.evvono.edt.base.model.reflection;

public class RfMacro extends RfNamedElement {
    private final String fMacroType;
    private final String fStringLiteral;
    private final boolean fNotConditional;

    /** macroType: the syntactic kind (action, exp, struct_member, ...), null for a preprocessor define */
    public RfMacro(RfProject rfProject, String name, String macroType, String stringLiteral, boolean notConditional) {
        super(rfProject, name);
        fMacroType = macroType;
        fStringLiteral = stringLiteral;
        fNotConditional = notConditional;
    }

    public String getMacroType() {
        return fMacroType;
    }

    /** the match string, or the value of a define */
    public String getStringLiteral() {
        return fStringLiteral;
    }

    public boolean isPreprocessing() {
        return fMacroType == null;
    }

    /** a define that has a value (not only a flag for #ifdef) */
    public boolean isNotConditional() {
        return fNotConditional;
    }

    /** the key of RfProject.getMacro: name'kind */
    public String getKey() {
        return fName + "'" + fMacroType;
    }
}
