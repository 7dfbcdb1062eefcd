/*
 * Stand-in for the e base plug-in's sequence tree walker (a tree parser over the e parser's syntax tree): walks the body
 * of a method layer and collects the `do` of sequences, the TCM calls (plain or `start`ed) and the all of / first of
 * blocks with their branches, resolving the names in the Rf model (local variables, then fields and methods of the struct).
 */
package ro.evvono.edt.base.model.reflection.views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antlr.collections.AST;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.EModuleInfo;
import ro.evvono.edt.base.model.reflection.RfActionBlockLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfVarLayer;
import ro.evvono.edt.base.model.reflection.semantic.SemanticUtils;
import ro.evvono.etools.eparser.EAST;
import ro.evvono.etools.eparser.ETokenTypes;

public class SequenceTreeWalker {

    private final RfProject fRfProject;
    private final ParserPath fParserPath;
    private final EModuleInfo fModuleInfo;
    private Object fCommentsPreferences;
    private RfMethodLayer fMethodLayer;
    private final List<SequenceTreeWalkerNode> fSequenceBodyElements = new ArrayList<>();
    private final Map<RfActionBlockLayer, List<Object>> fElementsByActionBlock = new HashMap<>();

    public SequenceTreeWalker(RfProject rfProject, ParserPath parserPath, EModuleInfo moduleInfo) {
        fRfProject = rfProject;
        fParserPath = parserPath;
        fModuleInfo = moduleInfo;
    }

    public void setCommentsPreferences(Object commentsPreferences) {
        fCommentsPreferences = commentsPreferences;
    }

    /** Walks a METHOD node: the statements of the body of its method layer. */
    public void method_struct_member(AST methodAST) {
        fMethodLayer = SemanticUtils.getTransientScope(RfMethodLayer.class, methodAST);
        if (methodAST == null || methodAST.getType() != ETokenTypes.METHOD || fMethodLayer == null) {
            return;
        }
        List<Object> statements = new ArrayList<>();
        walk(methodAST.getFirstChild(), statements, false);
        for (Object statement : statements) {
            fSequenceBodyElements.add((SequenceTreeWalkerNode) statement);
        }
    }

    public List<SequenceTreeWalkerNode> getSequenceBodyElements() {
        return fSequenceBodyElements;
    }

    public Map<RfActionBlockLayer, List<Object>> getElementsByActionBlock() {
        return fElementsByActionBlock;
    }

    /** Collects the statements from ast and its siblings; inside a branch a nested block is kept as its layer. */
    private void walk(AST ast, List<Object> result, boolean inBranch) {
        for (; ast != null; ast = ast.getNextSibling()) {
            int type = ast.getType();
            if (type == ETokenTypes.DO) {
                add(result, sequenceNode(ast));
            } else if (type == ETokenTypes.CALL) {
                add(result, callNode(ast, false));
            } else if (type == ETokenTypes.START && ast.getFirstChild() != null && ast.getFirstChild().getType() == ETokenTypes.CALL) {
                add(result, callNode(ast.getFirstChild(), true));
            } else if (type == ETokenTypes.ALL_OF || type == ETokenTypes.FIRST_OF) {
                RfActionBlockLayer blockLayer = SemanticUtils.getTransientScope(RfActionBlockLayer.class, ast);
                if (blockLayer == null) {
                    continue;
                }
                List<Object> branches = new ArrayList<>();
                for (AST branch = ast.getFirstChild(); branch != null; branch = branch.getNextSibling()) {
                    RfActionBlockLayer branchLayer = SemanticUtils.getTransientScope(RfActionBlockLayer.class, branch);
                    if (branch.getType() == ETokenTypes.BRANCH && branchLayer != null) {
                        List<Object> branchElements = new ArrayList<>();
                        walk(branch.getFirstChild(), branchElements, true);
                        fElementsByActionBlock.put(branchLayer, branchElements);
                        branches.add(branchLayer);
                    }
                }
                fElementsByActionBlock.put(blockLayer, branches);
                if (inBranch) {
                    result.add(blockLayer);
                } else {
                    SequenceTreeWalkerNode blockNode = node(null, ast,
                            type == ETokenTypes.ALL_OF ? SequenceTreeWalkerNodeType.ALL_OF : SequenceTreeWalkerNodeType.FIRST_OF);
                    blockNode.setActionBlockLayer(blockLayer);
                    result.add(blockNode);
                }
            } else if (type == ETokenTypes.BLOCK) {
                walk(ast.getFirstChild(), result, inBranch);
            }
        }
    }

    private static void add(List<Object> result, SequenceTreeWalkerNode node) {
        if (node != null) {
            result.add(node);
        }
    }

    /** `do f`: f is a local variable of the body or a field of the struct seen in the method layer's subtype. */
    private SequenceTreeWalkerNode sequenceNode(AST ast) {
        String name = ast.getText();
        RfNamedElement element = findVariable(fMethodLayer, name);
        if (element == null && getStruct() != null) {
            for (RfField field : getStruct().getFields(null, fMethodLayer.getDeterminant(), true, 0)) {
                if (name.equals(field.getName())) {
                    element = field;
                }
            }
        }
        if (element == null) {
            return null;
        }
        SequenceTreeWalkerNode node = node(element, ast, SequenceTreeWalkerNodeType.SEQUENCE);
        node.setComment(element.getComment());
        return node;
    }

    /** `m()` or `start m()`: m is a method of the struct (or of its like bases). */
    private SequenceTreeWalkerNode callNode(AST ast, boolean inStartBlock) {
        RfNamedElement method = getStruct() == null ? null : getStruct().getMethod(ast.getText());
        if (method == null) {
            return null;
        }
        SequenceTreeWalkerNode node = node(method, ast, SequenceTreeWalkerNodeType.METHOD_CALL);
        node.setMethodDeterminant(fMethodLayer.getDeterminant());
        node.setInStartBlock(inStartBlock);
        return node;
    }

    private SequenceTreeWalkerNode node(RfNamedElement element, AST ast, SequenceTreeWalkerNodeType type) {
        EAST east = (EAST) ast;
        return new SequenceTreeWalkerNode(element, fParserPath, east.getLine(), east.getEndLine(), east.getOffset(), type);
    }

    private RfStruct getStruct() {
        return fMethodLayer.getStructLayer() == null ? null : fMethodLayer.getStructLayer().getStruct();
    }

    private static RfNamedElement findVariable(RfDefElement layer, String name) {
        for (RfDefElement child : layer.getChildren()) {
            if (child instanceof RfVarLayer && ((RfVarLayer) child).getVariable() != null && name.equals(((RfVarLayer) child).getVariable().getName())) {
                return ((RfVarLayer) child).getVariable();
            }
            RfNamedElement inChild = child instanceof RfActionBlockLayer ? findVariable(child, name) : null;
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }
}
