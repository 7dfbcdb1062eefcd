/* Stand-in for the e base plug-in's sequence tree walker result: a `do`, a TCM call or an all of / first of block of a TCM body. */
package ro.evvono.edt.base.model.reflection.views;

import java.util.List;

import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfActionBlockLayer;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

public class SequenceTreeWalkerNode {

    private final RfNamedElement fElement;
    private final ParserPath fParserPath;
    private final int fStartLine;
    private final int fEndLine;
    private final int fStartOffset;
    private final SequenceTreeWalkerNodeType fNodeType;
    private Determinant fMethodDeterminant;
    private RfActionBlockLayer fActionBlockLayer;
    private List<SequenceTreeWalkerNode> fChildrenActionBlockLayers;
    private List<SequenceTreeWalkerNode> fSequencesFromStart;
    private boolean fInStartBlock;
    private boolean fStartSequenceCall;
    private String fComment;

    public SequenceTreeWalkerNode(RfNamedElement element, ParserPath parserPath, int startLine, int endLine, int startOffset,
            SequenceTreeWalkerNodeType nodeType) {
        fElement = element;
        fParserPath = parserPath;
        fStartLine = startLine;
        fEndLine = endLine;
        fStartOffset = startOffset;
        fNodeType = nodeType;
    }

    public RfNamedElement getElement() {
        return fElement;
    }

    public SequenceTreeWalkerNodeType getNodeType() {
        return fNodeType;
    }

    public ParserPath getParserPath() {
        return fParserPath;
    }

    public int getElementStartLine() {
        return fStartLine;
    }

    public int getElementEndLine() {
        return fEndLine;
    }

    public int getElementOffset() {
        return fStartOffset;
    }

    public Determinant getMethodDeterminant() {
        return fMethodDeterminant;
    }

    public void setMethodDeterminant(Determinant methodDeterminant) {
        fMethodDeterminant = methodDeterminant;
    }

    public RfActionBlockLayer getActionBlockLayer() {
        return fActionBlockLayer;
    }

    public void setActionBlockLayer(RfActionBlockLayer actionBlockLayer) {
        fActionBlockLayer = actionBlockLayer;
    }

    public List<SequenceTreeWalkerNode> getChildrenActionBlockLayers() {
        return fChildrenActionBlockLayers;
    }

    public void setChildrenActionBlockLayers(List<SequenceTreeWalkerNode> childrenActionBlockLayers) {
        fChildrenActionBlockLayers = childrenActionBlockLayers;
    }

    public List<SequenceTreeWalkerNode> getSequencesFromStart() {
        return fSequencesFromStart;
    }

    public void setSequencesFromStart(List<SequenceTreeWalkerNode> sequencesFromStart) {
        fSequencesFromStart = sequencesFromStart;
    }

    public boolean isInStartBlock() {
        return fInStartBlock;
    }

    public void setInStartBlock(boolean inStartBlock) {
        fInStartBlock = inStartBlock;
    }

    public boolean isStartSequenceCall() {
        return fStartSequenceCall;
    }

    public String getComment() {
        return fComment;
    }

    public void setComment(String comment) {
        fComment = comment;
    }
}
