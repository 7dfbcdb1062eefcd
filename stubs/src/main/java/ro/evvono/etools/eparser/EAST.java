// Stand-in for the e parser: a syntax tree node (antlr 2) that may carry the model element
// it stands for (e.g. the method layer of a method body), see SemanticUtils.getTransientScope.
package ro.evvono.etools.eparser;

import antlr.CommonAST;

public class EAST extends CommonAST {
    private static final long serialVersionUID = 1L;

    private Object fScope;
    private int fLine;
    private int fOffset;
    private int fEndLine;

    public EAST(int type, String text, int line, int endLine, int offset, Object scope) {
        setType(type);
        setText(text);
        fLine = line;
        fEndLine = endLine;
        fOffset = offset;
        fScope = scope;
    }

    public Object getScope() {
        return fScope;
    }

    @Override
    public int getLine() {
        return fLine;
    }

    public int getEndLine() {
        return fEndLine;
    }

    public int getOffset() {
        return fOffset;
    }
}
