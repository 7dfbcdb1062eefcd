/* Stand-in for the e base plug-in's UVM Sequence Tree view node: a sequence, a fork (all of / first of / branch) or a started TCM. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class ESequenceTreeNode {

    private final RfStruct fSequence;
    private final RfNamedElement fElement;
    private final String fLabel;
    private final Determinant fDeterminant;
    private final SequenceTreeWalkerNodeType fNodeType;
    private ParserPath fParserPath;
    private int fLine;
    private int fEndLine;
    private int fOffset;
    private int fMaxModuleIndex;
    private String fCommentBlock;
    private RfStructLayer fFirstBodyLayer;

    public ESequenceTreeNode(RfStruct sequence, RfNamedElement element, String label, ParserPath parserPath, Determinant determinant,
            SequenceTreeWalkerNodeType nodeType) {
        this(sequence, element, label, 0, 0, 0, parserPath, determinant, nodeType);
    }

    public ESequenceTreeNode(RfStruct sequence, RfNamedElement element, String label, int startLine, int endLine, int offset,
            ParserPath parserPath, Determinant determinant, SequenceTreeWalkerNodeType nodeType) {
        fSequence = sequence;
        fElement = element;
        fLabel = label;
        fLine = startLine;
        fEndLine = endLine;
        fOffset = offset;
        fParserPath = parserPath;
        fDeterminant = determinant;
        fNodeType = nodeType;
    }

    public RfStruct getSequence() {
        return fSequence;
    }

    public RfNamedElement getElement() {
        return fElement;
    }

    public String getLabel() {
        return fLabel;
    }

    public Determinant getDeterminant() {
        return fDeterminant;
    }

    public SequenceTreeWalkerNodeType getNodeType() {
        return fNodeType;
    }

    public ParserPath getParserPath() {
        return fParserPath;
    }

    public void setParserPath(ParserPath parserPath) {
        fParserPath = parserPath;
    }

    public int getLine() {
        return fLine;
    }

    public void setLine(int line) {
        fLine = line;
    }

    public int getEndLine() {
        return fEndLine;
    }

    public int getOffset() {
        return fOffset;
    }

    public void setOffset(int offset) {
        fOffset = offset;
    }

    public int getMaxModuleIndex() {
        return fMaxModuleIndex;
    }

    public void setMaxModuleIndex(int maxModuleIndex) {
        fMaxModuleIndex = maxModuleIndex;
    }

    public String getCommentBlock() {
        return fCommentBlock;
    }

    public void setCommentBlock(String commentBlock) {
        fCommentBlock = commentBlock;
    }

    public RfStructLayer getFirstBodyLayer() {
        return fFirstBodyLayer;
    }

    public void setFirstBodyLayer(RfStructLayer firstBodyLayer) {
        fFirstBodyLayer = firstBodyLayer;
    }
}
