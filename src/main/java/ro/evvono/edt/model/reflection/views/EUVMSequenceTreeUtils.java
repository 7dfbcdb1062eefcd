/*
 * Builds the list of sequence tree nodes for a method or struct layer of a module. It finds the
 * layer's subtree in the module AST, runs SequenceTreeWalker over it and then expands what the
 * walker reports. Method calls are resolved to their method layers, filtered by determinant,
 * module index and test import, ordered by layer kind and expanded recursively through
 * getSequenceNodesFromLayer. All of and first of blocks are expanded into child nodes through
 * getChildActionLayer. getSortedTcmLayers applies the same filtering and ordering to a struct's
 * layers for one named method, and the other helpers build labels and node types for display.
 */
package ro.evvono.edt.model.reflection.views;

import antlr.collections.AST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.evvono.dvt.buildconfig.BuildConfigManager;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.base.model.EModuleInfo;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfActionBlockLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.semantic.SemanticUtils;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalker;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalkerNode;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalkerNodeType;

public class EUVMSequenceTreeUtils {
    /**
     * Returns an empty list when the layer, its module, project, module info, module AST or layer
     * subtree is missing, and also on any exception, which is logged. knownTcms holds keys of
     * method layers already being expanded on the current call chain, so a method that calls
     * itself directly or through other methods is not expanded again.
     */
    public static List<SequenceTreeWalkerNode> getSequenceNodesFromLayer(RfDefElement layer,Set<String> knownTcms, int maxModuleIndex, ParserPath moduleParserPath){
        try {
            if (layer == null) {
                return Collections.emptyList();
            }
            List<SequenceTreeWalkerNode> sequenceNodes = new ArrayList<>();
            IRfFileDef fileDef = layer.getDefFile();
            if(!(fileDef instanceof RfModule)){
                return Collections.emptyList();
            }
            RfModule module=(RfModule)fileDef;
            RfProject rfProject = layer.getRfProject();
            if(rfProject==null){
                return Collections.emptyList();
            }
            EModuleInfo moduleInfo = rfProject.getModuleInfo(module.getModuleReference());
            if(moduleInfo==null){
                return Collections.emptyList();
            }
            AST moduleAST = moduleInfo.getModuleAST();
            if(moduleAST==null){
                return Collections.emptyList();
            }
            AST layerAST=getLayerAST(moduleAST,layer);
            if(layerAST==null){
                return Collections.emptyList();
            }
            // Copying keeps recursive calls and the resets below from changing the caller's set,
            // and initialKnownTcms keeps the set as received so each expanded method layer can
            // start from it again.
            knownTcms=new HashSet<>(knownTcms);
            HashSet<String> initialKnownTcms = new HashSet<>(knownTcms);
            SequenceTreeWalker sequenceTreeWalker=new SequenceTreeWalker(module.getRfProject(),module.getParserPath(),moduleInfo);
            sequenceTreeWalker.setCommentsPreferences(BuildConfigManager.getCommentsPreferences(rfProject.getProject()));
            // The walk must run before getSequenceBodyElements and getElementsByActionBlock are
            // read, since both return what this walk collected.
            sequenceTreeWalker.method_struct_member(layerAST);
            List<SequenceTreeWalkerNode> sequenceElements=sequenceTreeWalker.getSequenceBodyElements();
            if(sequenceElements==null){
                return Collections.emptyList();
            }
            for(SequenceTreeWalkerNode sequenceElement:sequenceElements){
                if(sequenceElement==null){
                    continue;
                }
                RfNamedElement element = sequenceElement.getElement();
                switch (sequenceElement.getNodeType()){
                    case SEQUENCE:
                        sequenceNodes.add(sequenceElement);
                        break;
                    case ALL_OF:
                    case FIRST_OF: {
                        // The children come from the walker's map of action block contents, filled
                        // by the walk above, and nested blocks are expanded recursively.
                        sequenceElement.setChildrenActionBlockLayers(getChildActionLayer(sequenceElement.getActionBlockLayer(),sequenceTreeWalker.getElementsByActionBlock(), maxModuleIndex, moduleParserPath));
                        sequenceNodes.add(sequenceElement);
                        break;
                    }
                    case METHOD_CALL: {
                        // The call's own determinant narrows which method layers are expanded; the
                        // list comes back already ordered by layer kind.
                        List<RfMethodLayer> tcmLayers = getTCMCallLayers(element,sequenceElement.getMethodDeterminant(),maxModuleIndex,moduleParserPath);
                        if(tcmLayers==null ){
                            return sequenceNodes;
                        }
                        for (RfDefElement tcmLayer: tcmLayers) {
                            // The key joins the layer's parser path and start offset, so a layer
                            // at offset 120 in path "p" gives "p 120" and two layers in one file
                            // stay distinct.
                            String tcmFullName = tcmLayer.getParserPath().path + " " + tcmLayer.getStartOffset();
                            if(knownTcms.contains(tcmFullName)){
                                continue;
                            }
                            knownTcms.add(tcmFullName);
                            List<SequenceTreeWalkerNode> tcmSequenceCalls = getSequenceNodesFromLayer(tcmLayer,knownTcms,maxModuleIndex,moduleParserPath);
                            if(tcmSequenceCalls==null){
                                continue;
                            }
                            // For a call in a start block, the call node is added once, on the
                            // first layer that yields a list, and collects the nested sequences of
                            // every layer in its sequencesFromStart. Otherwise the nested
                            // sequences are flattened into this level in its place and the call
                            // node itself is not added.
                            if(sequenceElement.isInStartBlock()){
                                if(sequenceElement.getSequencesFromStart()==null){
                                    sequenceElement.setSequencesFromStart(new ArrayList<>());
                                    sequenceNodes.add(sequenceElement);
                                }
                                sequenceElement.getSequencesFromStart().addAll(tcmSequenceCalls);
                            }else {
                                sequenceNodes.addAll(tcmSequenceCalls);
                            }
                            // Resetting after each layer means the same method layer can be
                            // expanded again for a later call or sibling layer; only a repeat
                            // within one call chain is skipped.
                            knownTcms=new HashSet<>(initialKnownTcms);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return sequenceNodes;
        }catch (Exception e){
            DVTLogger.INSTANCE.logError(e);
            return Collections.emptyList();
        }
    }

    /**
     * A null call determinant accepts every method layer. Otherwise a layer needs a non-null
     * determinant contained in the call's determinant. Layers whose max module index is greater
     * than maxModuleIndex, or that fail importedBySameTest, are dropped, and the rest are placed
     * by addLayerOrderedByIsStatements.
     */
    private static List<RfMethodLayer> getTCMCallLayers(RfNamedElement element, Determinant determinant, int maxModuleIndex, ParserPath moduleParserPath) {
        List<RfMethodLayer> result = new ArrayList<>();
        List<RfDefElement> tcmLayers = element.getLayers();
        for (RfDefElement layer : tcmLayers) {
            if (!(layer instanceof RfMethodLayer)) {
                continue;
            }
            Determinant layerDeterminant = ((RfMethodLayer) layer).getDeterminant();
            if (determinant != null && (layerDeterminant==null || !determinant.contains(layerDeterminant, true))) {
                continue;
            }
            int layerMaxModuleIndex = layer.getMaxModuleIndex();
            if (layerMaxModuleIndex <= maxModuleIndex) {
                if (importedBySameTest((RfMethodLayer) layer, moduleParserPath)) {
                    addLayerOrderedByIsStatements(result, (RfMethodLayer) layer);
                }
            } else {
                continue;
            }
        }
        return result;
    }

    /**
     * Turns the contents of one all of or first of block into child nodes. A nested action block
     * becomes a fork node with its own children, a method call is replaced by the sequences of its
     * layers, and any other walker node is kept as it is.
     */
    private static List<SequenceTreeWalkerNode> getChildActionLayer(RfActionBlockLayer sequenceBlockLayer,Map<RfActionBlockLayer, List<Object>> elementsByActionBlock, int maxModuleIndex, ParserPath moduleParserPath){
        List<SequenceTreeWalkerNode> result=new ArrayList<>();
        if(sequenceBlockLayer==null){
            return Collections.emptyList();
        }
        List<Object> blockElements = elementsByActionBlock.get(sequenceBlockLayer);
        if(blockElements==null){
            return Collections.emptyList();
        }
        for (Object blockElement: blockElements) {
            if(blockElement instanceof RfActionBlockLayer){
                // A fork node has no element; its type comes from the block's layer kind through
                // getActionBlockType.
                SequenceTreeWalkerNode forkNode=new SequenceTreeWalkerNode(null,((RfActionBlockLayer) blockElement).getParserPath(),((RfActionBlockLayer) blockElement).getStartLine(),((RfActionBlockLayer) blockElement).getEndLine(),((RfActionBlockLayer) blockElement).getStartOffset(),getActionBlockType((RfActionBlockLayer) blockElement));
                forkNode.setChildrenActionBlockLayers(getChildActionLayer((RfActionBlockLayer) blockElement,elementsByActionBlock, maxModuleIndex, moduleParserPath));
                result.add(forkNode);
            }else if(blockElement instanceof SequenceTreeWalkerNode){
                if(((SequenceTreeWalkerNode) blockElement).getNodeType()==SequenceTreeWalkerNodeType.METHOD_CALL){
                    RfNamedElement element = ((SequenceTreeWalkerNode) blockElement).getElement();
                    List<RfDefElement> tcmLayers = element.getLayers();
                    if(tcmLayers==null){
                        continue;
                    }
                    for (RfDefElement tcmLayer: tcmLayers) {
                        // Here every layer of the called method is expanded with a fresh empty
                        // known set, without the determinant, module index or test filtering that
                        // getTCMCallLayers applies.
                        List<SequenceTreeWalkerNode> tcmSequenceCalls = getSequenceNodesFromLayer(tcmLayer,new HashSet<>(),maxModuleIndex,moduleParserPath);
                        if(tcmSequenceCalls==null){
                            continue;
                        }
                        if(((SequenceTreeWalkerNode) blockElement).isInStartBlock()){
                            if(((SequenceTreeWalkerNode) blockElement).getSequencesFromStart()==null){
                                ((SequenceTreeWalkerNode) blockElement).setSequencesFromStart(new ArrayList<>());
                                result.add((SequenceTreeWalkerNode) blockElement);
                            }
                            ((SequenceTreeWalkerNode) blockElement).getSequencesFromStart().addAll(tcmSequenceCalls);
                        }else {
                            result.addAll(tcmSequenceCalls);
                        }
                    }
                }else {
                    result.add((SequenceTreeWalkerNode)blockElement);
                }
            }
        }
        return result;
    }

    /**
     * Preorder depth-first search: the node itself, then its first child's subtree, then its next
     * sibling, so the search also covers the later siblings of the starting node.
     */
    private static AST getLayerAST(AST ast, RfDefElement layer) {
        if(ast==null){
            return null;
        }
        if(isLayer(ast,layer)){
            return ast;
        }else {
            AST firstChildAst = getLayerAST(ast.getFirstChild(), layer);
            if(firstChildAst!=null){
                return firstChildAst;
            }
            AST nextLayerAst = getLayerAST(ast.getNextSibling(), layer);
            if(nextLayerAst!=null){
                return nextLayerAst;
            }
        }
        return null;
    }

    /**
     * A node matches when its transient scope is the same object as the layer; equal but distinct
     * objects do not match.
     */
    private static boolean isLayer(AST ast, RfDefElement layer) {
        RfDefElement astTransientScope = SemanticUtils.getTransientScope(RfDefElement.class, ast);
        if(astTransientScope == layer){
            return true;
        }
        return false;
    }

    /**
     * For each struct layer whose determinant is contained in the given one (both must be
     * non-null), takes the first child method layer named bodyName that passes the module index
     * and test checks. The list is ordered by layer kind, so the result is empty for a null struct
     * or when no layer qualifies.
     */
    public static List<RfMethodLayer> getSortedTcmLayers(RfStruct struct,Determinant determinant, int maxModuleIndex, ParserPath moduleParserPath,String bodyName){
        if(struct==null){
            return Collections.emptyList();
        }
        List<RfMethodLayer> result=new ArrayList<>();
        List<RfDefElement> structLayers = struct.getLayers();
        for (RfDefElement layer: structLayers) {
            if(!(layer instanceof RfStructLayer)){
                continue;
            }
            Determinant layerDeterminant = ((RfStructLayer) layer).getDeterminant();
            if(layerDeterminant==null  || determinant==null || !determinant.contains(layerDeterminant,true) ){
                continue;
            }
            List<RfDefElement> layerDefElements = layer.getChildren();
            if(layerDefElements==null){
                continue;
            }
            for (RfDefElement child: layerDefElements) {
                if (!(child instanceof RfMethodLayer)) {
                    continue;
                }
                // The index is read from the struct layer, not from the method child, so it is the
                // same for every child of one layer.
                int layerMaxModuleIndex = layer.getMaxModuleIndex();
                if(layerMaxModuleIndex> maxModuleIndex){
                    continue;
                }
                RfMethodLayer methodLayer = (RfMethodLayer) child;
                if(!bodyName.equals(methodLayer.getName()) || !importedBySameTest(methodLayer,moduleParserPath)){
                    continue;
                }
                addLayerOrderedByIsStatements(result, methodLayer);
                // At most one method layer is taken from each struct layer.
                break;
            }
        }
        return result;
    }

    /**
     * Example: kinds is A, also B, first C arrive in that order and give [A], then [A, B], then
     * [C, A, B]; a later only D would leave [D]. Layers of any other kind are not added.
     */
    private static void addLayerOrderedByIsStatements(List<RfMethodLayer> layers, RfMethodLayer methodLayer) {
        // the layer kind decides whether the layer goes first, goes last or replaces all earlier ones
        switch (methodLayer.getLayerKind()){
            case RfDefElement.KIND_FIRST:
                layers.add(0,methodLayer);
                break;
            case RfDefElement.KIND_ALSO:
                layers.add(methodLayer);
                break;
            case RfDefElement.KIND_IS:
            case RfDefElement.KIND_ONLY:
                layers.clear();
                layers.add(methodLayer);
                break;
            default:
                break;
        }
    }

    /**
     * Joins every determinant token except the last with spaces. For tokens ["a", "b", "c"], name
     * n and a start node, the result is "start a b n"; for a single token only "start n". A null
     * determinant returns the bare name with no "start " prefix.
     */
    public static String computeNodeLabel(Determinant determinant, String nodeName, boolean isInStartSequenceNode) {
        if(determinant==null){
            return nodeName;
        }
        String label = "";
        String[] determinantArray = determinant.toArray();
        for (int i = 0; i < determinantArray.length - 1; i++) {
            label = (label.isEmpty() ? "" : label + " ") + determinantArray[i];
        }
        return (isInStartSequenceNode ? "start " : "") + (label.isEmpty() ? "" : label + " ")+nodeName;
    }

    /**
     * METHOD_CALL yields "start " with a trailing space so it can precede a name; any type not
     * listed yields "".
     */
    public static String getForkNodeString(SequenceTreeWalkerNodeType nodeType) {
        switch (nodeType){
            case ALL_OF:
                return "all of";
            case FIRST_OF:
                return "first of";
            case PROCESS:
                return "branch";
            case METHOD_CALL:
                return "start ";
        }
        return "";
    }

    /**
     * Any action block kind other than all of and first of is shown as a process branch.
     */
    private static SequenceTreeWalkerNodeType getActionBlockType(RfActionBlockLayer actionBlock) {
        // layer kinds of "all of" and "first of" action blocks
        switch (actionBlock.getLayerKind()) {
            case RfDefElement.KIND_ALL_OF:
                return SequenceTreeWalkerNodeType.ALL_OF;
            case RfDefElement.KIND_FIRST_OF:
                return SequenceTreeWalkerNodeType.FIRST_OF;
            default:
                return SequenceTreeWalkerNodeType.PROCESS;
        }
    }

    /**
     * Returns false for a null layer or project. With no module path, the layer is accepted only
     * when its file has no test files; otherwise the project decides whether both paths are
     * imported by the same test.
     */
    private static boolean importedBySameTest(RfMethodLayer layer, ParserPath moduleParserPath) {
        if (layer == null) {
            return false;
        }
        RfProject rfProject = layer.getRfProject();
        if (rfProject == null) {
            return false;
        }
        ParserPath candidateParserPath = layer.getParserPath();
        if (moduleParserPath == null) {
            Set<ParserPath> testFiles = rfProject.getTestFilesForModule(candidateParserPath);
            if (testFiles == null || testFiles.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
        return rfProject.importedBySameTest(candidateParserPath, moduleParserPath);
    }
}
