/*
 * Builds the sequence tree for E-language projects and supports the editor actions around it.
 * getInput checks the project and event, then toWrappers resolves the root sequence struct and
 * gathers its pre_body, body and post_body layers in that order. makeSequenceTree then walks the
 * sequence starts, method calls and fork blocks in each layer, recursing into the body layers of
 * each started sequence. The result is pruned by filterNonTerminalLeafsAndApplyContentFilters and
 * then passed through the hierarchical text search. getInput sets the per-call fields first, and
 * makeWrapper, keep and the returned input read them during the same pass.
 */
package ro.evvono.edt.model.reflection.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.GoToInfo;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfNamedElementAndScope;
import ro.evvono.dvt.model.reflection.NotNull;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.editor.IDVTEditor;
import ro.evvono.dvt.ui.guifilters.DVTGUIFilterMatcher;
import ro.evvono.dvt.ui.guifilters.DVTGUIFiltersTopFilePatternExpander;
import ro.evvono.dvt.ui.guifilters.DVTNamedElementGUIFilterMatcher;
import ro.evvono.dvt.ui.guifilters.DVTPredefinedGUIFilters;
import ro.evvono.dvt.ui.guifilters.GUIFilter;
import ro.evvono.dvt.ui.guifilters.ViewSet;
import ro.evvono.dvt.ui.views.DVTBaseLabelProvider;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.InspectViewGoToInfo;
import ro.evvono.dvt.ui.views.UpdateJob;
import ro.evvono.dvt.ui.views.UpdateViewEvent;
import ro.evvono.dvt.ui.views.ViewsUtils;
import ro.evvono.dvt.ui.views.inspect.DVTInspectViewUtils;
import ro.evvono.dvt.ui.views.inspect.InspectViewInput;
import ro.evvono.dvt.ui.views.uvmsequencetree.IUVMSequenceTreeViewContributor;
import ro.evvono.dvt.ui.views.uvmsequencetree.UVMSequenceTreeViewInput;
import ro.evvono.dvt.ui.views.uvmsequencetree.UVMSequenceTreeViewInputConfigurator;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.FullName;
import ro.evvono.edt.base.model.reflection.IRfAssociatedType;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfCoverItem;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfVar;
import ro.evvono.edt.base.model.reflection.util.RfUtils;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.EQuickViewersUtil;
import ro.evvono.edt.base.model.reflection.views.ESequenceTreeNode;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalkerNode;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalkerNodeType;
import ro.evvono.edt.base.ui.editor.AbstractEEditor;
import ro.evvono.edt.base.ui.editor.hyperlink.RfNamedElementActionHyperlink;
import ro.evvono.edt.base.utils.EDTFileUtils;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Each getInput call overwrites the mutable fields below, so they describe only the latest build.
 * getInput should run before toWrappers is called on its own.
 */
public class EUVMSequenceTreeViewContributor implements IUVMSequenceTreeViewContributor
{
    /**
     * One label provider is shared by selection matching, GUI filtering and the hierarchical
     * search, so all three see the same label and column text.
     */
    private EUVMSequenceTreeViewLabelProvider labelProvider = new EUVMSequenceTreeViewLabelProvider();
    /**
     * Reset to false at the start of each getInput. keep sets it to true when a GUI filter removes
     * a sequence node, and it is then reported in the returned input.
     */
    private boolean                           hasGUIFilteredMembers;
    /**
     * Copied from the input configurator in getInput. makeWrapper reads it to decide whether each
     * new wrapper gets the prepend-package attribute.
     */
    private boolean                           isPrependPackage;
    /**
     * Refreshed in getInput from the predefined filter list, with top-file patterns expanded for
     * the current project.
     */
    private List<GUIFilter>                   expandedXVMFilters;
    /**
     * Project of the latest getInput call, attached to every wrapper by makeWrapper. It stays null
     * until getInput has reached the project check.
     */
    private IProject                          iProject;
    /**
     * Header text for the view, built by toWrappers as the determinant text or the simple name,
     * plus " [in module] " when a module path is known.
     */
    private String                            bulkDataInfo;

    public LanguageKind getLanguageKind()
    {
        return LanguageKind.E;
    }

    /**
     * Only AbstractRfTreeElementWrapper instances are accepted, which matches the checks in
     * getComment, gotoElement and isSelectable.
     */
    public boolean adaptsTo( Object adapted )
    {
        return adapted instanceof AbstractRfTreeElementWrapper;
    }

    /**
     * Gives the element's comment on one line, or an empty string when the wrapper holds no
     * RfNamedElement.
     */
    public String getComment( Object wrapper )
    {
        // TODO: the wrapper should have the coloured comment in this case

        RfNamedElement namedElement = getNamedElement( wrapper );

        // Each NEW_LINE sequence becomes a single space, so a comment "first\nsecond" reads "first
        // second" in the single-line column.
        return namedElement == null ? ""
                : DVTStringUtil.replaceAll( DVTStringUtil.NEW_LINE,
                        namedElement.getComment(),
                        " " );
    }

    /**
     * Returns null unless the object is a tree wrapper whose underlying element is an
     * RfNamedElement. Callers treat null as "no element".
     */
    private RfNamedElement getNamedElement( Object wrapper )
    {
        if ( !( wrapper instanceof AbstractRfTreeElementWrapper ) )
        {
            return null;
        }
        // A wrapper can hold an element that is not named, such as a fork or process node created
        // with no struct and no element, so this second type check is needed.
        if ( !( ( ( AbstractRfTreeElementWrapper ) wrapper ).getRfElement() instanceof RfNamedElement ) )
        {
            return null;
        }

        return ( RfNamedElement ) ( ( AbstractRfTreeElementWrapper ) wrapper ).getRfElement();
    }

    /**
     * Opens the source file of the node under the wrapper at the node's line. Wrong wrapper types
     * and null nodes are ignored, and any exception is logged instead of being thrown.
     */
    public void gotoElement( IProject project, Object wrapper )
    {
        try
        {
            if ( !( wrapper instanceof AbstractRfTreeElementWrapper ) )
            {
                return;
            } // if

            final ESequenceTreeNode node = ( ESequenceTreeNode ) ( ( AbstractRfTreeElementWrapper ) wrapper ).getRfElement();

            if ( node == null )
            {
                return;
            } // if

            // The open-file call goes through an anonymous Action using the project argument, the
            // node's parser path, line and label.
            IAction action = new Action()
            {

                public void run()
                {
                    EDTFileUtils.getInstance().openFile( EModelManager.getInstance(),
                                                         project,
                                                         node.getParserPath().path,
                                                         node.getLine(),
                                                         node.getLabel() );

                }
            };
            // The action runs at once, in the calling thread, so the file opens before gotoElement
            // returns.
            action.run();

        }
        catch ( Exception e )
        {
            DVTLogger.INSTANCE.logError( e );
        }

    }

    /**
     * Builds the view input for one update event. Every early exit returns an input with no
     * elements, no GUI-filter flag and an empty header, and an exception still returns the partial
     * state.
     */
    public UVMSequenceTreeViewInput getInput( UVMSequenceTreeViewInputConfigurator inputConfigurator,
                                              IRfNamedElementAndScope element )
    {
        hasGUIFilteredMembers = false;
        isPrependPackage = inputConfigurator.isPrependPackage();
        IDVTElementWrapper rootSequence = null;
        bulkDataInfo = "";
        List<IDVTElementWrapper> elements = new ArrayList<IDVTElementWrapper>();
        // emptyResult is built before any field changes, so early returns never show a header from
        // an earlier call.
        UVMSequenceTreeViewInput emptyResult = new UVMSequenceTreeViewInput( hasGUIFilteredMembers,
                Collections.<IDVTElementWrapper> emptyList(),
                bulkDataInfo );

        try
        {
            // Reset again inside the try block, so the flag covers only this call's filtering even
            // if a later step throws.
            hasGUIFilteredMembers = false;

            // only for E language
            if ( !inputConfigurator.getHistoryItem().getLanguage().equals( LanguageKind.E ) )
            {
                return emptyResult;
            }
            // Only an UpdateViewEvent carries the package, full name, determinant and module data
            // that toWrappers reads, so other history items give an empty tree.
            if ( !( inputConfigurator.getHistoryItem() instanceof UpdateViewEvent ) )
            {
                return emptyResult;
            }

            UpdateViewEvent ev = ( UpdateViewEvent ) inputConfigurator.getHistoryItem();

            // get RfProject
            if ( !( inputConfigurator.getSource() instanceof IProject ) )
            {
                return emptyResult;
            }
            // The project is stored in a field here, before any tree is built, because makeWrapper
            // attaches it to each wrapper.
            IProject project = ( IProject ) inputConfigurator.getSource();
            iProject = project;
            // Projects that are closed or lack the E nature string are skipped. hasNature can
            // throw for some projects, and the catch below logs that.
            if ( ( !project.isAccessible() ) || !project.hasNature( "ro.evvono.edt.enature" ) )
            {
                return emptyResult;
            }
            if ( !DVTPlugin.getDefault().collect().c( project, "F65" ) )
            {
                return emptyResult;
            }
            // The reflection model of the project. Without it there is nothing to resolve the root
            // sequence against.
            RfProject rfProject = RfManager.getInstance().getRfProject( project );
            if ( rfProject == null )
            {
                return emptyResult;
            }
            // Filters are refreshed for this project before the tree is built, so filtering never
            // reuses patterns expanded for a different project.
            updateExpandedXVMFilters( project );
            // toWrappers also rebuilds bulkDataInfo, which is why the header is read only after
            // this call.
            rootSequence = toWrappers( rfProject, ev );

            if ( rootSequence == null )
            {
                return emptyResult;
            }
            // The boolean result for the root is ignored, so the root node stays even when pruning
            // would drop it. Only its descendants can be removed.
            filterNonTerminalLeafsAndApplyContentFilters( rootSequence );
            // The search runs on the already pruned tree, so nodes removed by the GUI filters can
            // never be matched by the search text.
            rootSequence = filterElement( rootSequence,
                                          inputConfigurator.getSearchSegments(),
                                          inputConfigurator.getSearchStrictness(),
                                          inputConfigurator.getUpdateJob() );

            // The view gets a list with exactly one root on success. If an exception occurs before
            // this line, the list stays empty.
            elements.add( rootSequence );
        }
        catch ( Exception e )
        {
            DVTLogger.INSTANCE.logError( e );
        } // catch

        // return
        return new UVMSequenceTreeViewInput( hasGUIFilteredMembers, elements, bulkDataInfo );
    }

    /**
     * Decides whether a node can be selected. Nodes that are not tree wrappers, or that hold no
     * element, are never selectable; with no matcher, every other node is.
     */
    public boolean isSelectable( Object element,
                                 Object referenceData,
                                 StringMatcher matcher )
    {

        if ( !( element instanceof AbstractRfTreeElementWrapper ) )
        {
            return false;
        }

        // The cast to IDVTElementWrapper is valid because the AbstractRfTreeElementWrapper check
        // above has already passed.
        Object rfElement = ( ( IDVTElementWrapper ) element ).getRfElement();

        if ( rfElement == null )
        {
            return false;
        }

        // with a search matcher, the element must match the label or the second column text

        if ( matcher != null )
        {
            // Matching either the main label or column 1 is enough. Both texts come from the
            // shared label provider, so they are the same strings the view shows.
            if ( !ViewsUtils.matchCamelCaseOrRegex( matcher, labelProvider.getText( element ) )
                    && !ViewsUtils.matchCamelCaseOrRegex( matcher, labelProvider.getColumnText( element, 1 ) ) )
            {
                // if it is not matched on one of the name columns, return false
                return false;
            }
        } // if
        return true;
    }

    /**
     * Converts an update event into the wrapped root sequence node and its subtree. It returns
     * null when the project or event is null, or when no sequence struct can be resolved. It
     * returns the childless root when the struct has no module, or no usable body layer.
     */
    public IDVTElementWrapper toWrappers( RfProject rfProject,
                                          UpdateViewEvent ev )
    {
        if ( rfProject == null || ev == null )
        {
            return null;
        }

        String packageName = ev.getEdtPackageName();
        FullName rootSeqFullName = ( FullName ) ev.getEdtElementFullName();
        Determinant rootSeqDeterminant = ( Determinant ) ev.getEdtDeterminant();
        // The header is rebuilt from scratch on every call.
        bulkDataInfo = "";

        // A determinant is preferred over the plain name. With no determinant and the name
        // "my_seq", the header starts as "my_seq".
        if ( rootSeqDeterminant != null )
        {
            bulkDataInfo += rootSeqDeterminant.toString();
        }
        else
        {
            bulkDataInfo += rootSeqFullName.getName();
        }

        // get module path
        ParserPath moduleParserPath = ev.getEdtModuleParserPath();
        // The module suffix is added only for a non-empty file name. A path such as "/src/top.e"
        // becomes "top" and adds " [in top] " to the header.
        if ( moduleParserPath != null )
        {
            String moduleName = Path.fromOSString( moduleParserPath.path ).removeFileExtension().lastSegment();
            if ( !moduleName.isEmpty() )
            {
                bulkDataInfo += " [in " + moduleName + "] ";
            } // if
        } // if

        // get the root sequence struct
        int maxModuleIndex = ev.getEdtMaxModuleIndex();
        // The struct is looked up by package and name first. The event's associated type is used
        // only when that lookup gives null and the event says it has one.
        RfStruct rootSequence = getRfStruct( rfProject, packageName, rootSeqFullName );
        if ( rootSequence == null && ev.getEdtHasAssociatedType() )
        {
            rootSequence = ( RfStruct ) ev.getEdtAssociatedType();
        }

        // Structs that exist but are not sequences end the build here.
        if ( rootSequence == null || !rootSequence.isSequence() )
        {
            return null;
        }

        // create root sequence wrapper and node
        AbstractRfTreeElementWrapper rootSequenceWrapper = null;

        RfModule rootSequenceModule = rootSequence.getModule();
        // The node needs the module's parser path as its first location, so a struct with no
        // module returns the still-null wrapper.
        if ( rootSequenceModule == null )
        {
            return rootSequenceWrapper;
        }

        // The root label is computed with the start-sequence flag set to false, unlike child
        // labels, which pass the call's own flag.
        String computedNodeLabel = EUVMSequenceTreeUtils.computeNodeLabel( rootSeqDeterminant, rootSequence.getName(), false );

        // The parent argument is null because the root has no enclosing node. The location starts
        // at the module and is refined below.
        ESequenceTreeNode rootSequenceNode = new ESequenceTreeNode( rootSequence,
                                                                    null,
                                                                    computedNodeLabel,
                                                                    rootSequenceModule.getParserPath(),
                                                                    rootSeqDeterminant,
                                                                    SequenceTreeWalkerNodeType.SEQUENCE );
        rootSequenceWrapper = makeWrapper( rootSequenceNode );

        // get rootSeq definition
        RfDefElement rootSequenceDeclaration = rootSequence.getDeclaration();

        // The declaration location replaces the module location when a declaration exists.
        if ( rootSequenceDeclaration != null )
        {
            rootSequenceNode.setLine( rootSequenceDeclaration.getStartLine() );
            rootSequenceNode.setOffset( rootSequenceDeclaration.getStartOffset() );
            rootSequenceNode.setParserPath( rootSequenceDeclaration.getParserPath() );
            rootSequenceNode.setMaxModuleIndex( rootSequenceDeclaration.getMaxModuleIndex() );
            rootSequenceNode.setCommentBlock( rootSequenceDeclaration.getLayerComment() );

        }

        // get body layers:
        // * first pre_body
        // * after them all body implementation
        // * after them all post_body
        List<RfMethodLayer> allBodyLayers = collectAllBodyLayers( rootSeqDeterminant, maxModuleIndex, moduleParserPath, rootSequence );

        // A sequence with no pre_body, body or post_body layers is shown as a single root node
        // with no children.
        if ( allBodyLayers.isEmpty() )
        {
            return rootSequenceWrapper;
        }

        // now get some info from the first body layer: offset; line; parserPath; and also set the body layer
        // to be converted later to DefElement

        RfStructLayer firstBodyLayer = allBodyLayers.get( 0 ).getStructLayer();
        // The first collected layer may lack a struct layer. The root then keeps the declaration
        // location and gets no children.
        if ( firstBodyLayer == null )
        {
            return rootSequenceWrapper;
        }

        // When a body exists, the root points at the first body layer instead of the declaration,
        // overriding the values set above. getInspectContent later reads setFirstBodyLayer.
        rootSequenceNode.setLine( firstBodyLayer.getStartLine() );
        rootSequenceNode.setOffset( firstBodyLayer.getStartOffset() );
        rootSequenceNode.setParserPath( firstBodyLayer.getParserPath() );
        rootSequenceNode.setMaxModuleIndex( firstBodyLayer.getMaxModuleIndex() );
        rootSequenceNode.setCommentBlock( firstBodyLayer.getLayerComment() );
        rootSequenceNode.setFirstBodyLayer( firstBodyLayer );

        // start creating the sequence tree for each body layer
        List<AbstractRfTreeElementWrapper> rootSequenceChildren = new ArrayList<AbstractRfTreeElementWrapper>();

        // Children keep layer order: every pre_body subtree comes first, then body, then
        // post_body.
        for ( RfMethodLayer body : allBodyLayers )
        {
            // Each top-level body starts with an empty set, so the root's own bodies are never
            // recorded. A nested start of the same sequence type expands them once before the
            // duplicate check applies.
            Set<String> knownBodyNames = new HashSet<String>();
            List<SequenceTreeWalkerNode> bodySequenceCalls = EUVMSequenceTreeUtils.getSequenceNodesFromLayer( body,
                                                                                                              new HashSet<>(),
                                                                                                              maxModuleIndex,
                                                                                                              moduleParserPath );
            List<AbstractRfTreeElementWrapper> rootSequenceTree = makeSequenceTree( rootSequenceNode,
                                                                                    bodySequenceCalls,
                                                                                    rfProject,
                                                                                    packageName,
                                                                                    maxModuleIndex,
                                                                                    moduleParserPath,
                                                                                    knownBodyNames );

            // makeSequenceTree does not return null in the code shown, so this check only guards
            // the addAll.
            if ( rootSequenceTree != null )
            {
                rootSequenceChildren.addAll( rootSequenceTree );
            } // if
        } // for

        // The children are attached once, after all layers have been walked.
        rootSequenceWrapper.setChildren( rootSequenceChildren );

        return rootSequenceWrapper;
    }

    /**
     * Concatenates the sorted pre_body, body and post_body layers of one struct in that order,
     * skipping any kind that returns null. The result is never null, but it may be empty.
     */
    @NotNull
    private List<RfMethodLayer> collectAllBodyLayers( Determinant rootSeqDeterminant,
                                                      int maxModuleIndex,
                                                      ParserPath moduleParserPath,
                                                      RfStruct rootSequence )
    {
        // All three kinds are looked up with the same determinant, module index and module path,
        // so the layers match the same subtype and module scope.
        List<RfMethodLayer> allBodyLayers = new ArrayList<RfMethodLayer>();
        List<RfMethodLayer> preBodyLayers = EUVMSequenceTreeUtils.getSortedTcmLayers( rootSequence,
                                                                                      rootSeqDeterminant,
                                                                                      maxModuleIndex,
                                                                                      moduleParserPath,
                                                                                      "pre_body" );
        // A null list means no layer of that kind was found, and it adds nothing.
        if ( preBodyLayers != null )
        {
            allBodyLayers.addAll( preBodyLayers );
        }

        // body
        List<RfMethodLayer> bodyLayers = EUVMSequenceTreeUtils.getSortedTcmLayers( rootSequence,
                                                                                   rootSeqDeterminant,
                                                                                   maxModuleIndex,
                                                                                   moduleParserPath,
                                                                                   "body" );

        if ( bodyLayers != null )
        {
            allBodyLayers.addAll( bodyLayers );
        }

        List<RfMethodLayer> postBodyLayers = EUVMSequenceTreeUtils.getSortedTcmLayers( rootSequence,
                                                                                        rootSeqDeterminant,
                                                                                        maxModuleIndex,
                                                                                        moduleParserPath,
                                                                                        "post_body" );
        if ( postBodyLayers != null )
        {
            allBodyLayers.addAll( postBodyLayers );
        }
        return allBodyLayers;
    }

    /**
     * Create a list of sequence tree elements from a list of method calls that are sequence starts: fields or variables that have sequence type 
     * 
     * @param parentNode
     *            - the parent node of the elements contained in bodySequenceCalls
     * @param bodySequenceCalls
     *            - the list of sequence calls / nodes
     * @param rfProject
     * @param packageName
     * @param maxModuleIndex
     * @param moduleParserPath
     *            - the path of the module from which the layer bodyLayer is started
     * @param knownBodyNames
     * @return the wrappers of the created tree elements
     */
    private List<AbstractRfTreeElementWrapper> makeSequenceTree( ESequenceTreeNode parentNode,
                                                                 List<SequenceTreeWalkerNode> bodySequenceCalls,
                                                                 RfProject rfProject,
                                                                 String packageName,
                                                                 int maxModuleIndex,
                                                                 ParserPath moduleParserPath,
                                                                 Set<String> knownBodyNames )
    {
        // A null call list, such as a fork with no action blocks, gives an empty, immutable list.
        if ( bodySequenceCalls == null )
        {
            return Collections.emptyList();
        }

        List<AbstractRfTreeElementWrapper> result = new ArrayList<AbstractRfTreeElementWrapper>();

        // Both sets are copies, so the caller's set is never changed. initialKnownBodyNames is the
        // state to restore between sibling calls.
        HashSet<String> initialKnownBodyNames = new HashSet<String>( knownBodyNames );
        // Bodies recorded while one call is expanded exist only on that call's path. Later
        // siblings start again from the state this method received.
        knownBodyNames = new HashSet<String>( knownBodyNames );

        for ( SequenceTreeWalkerNode sequenceCall : bodySequenceCalls )
        {
            RfNamedElement element = sequenceCall.getElement();

            // Node types other than the five handled here add nothing to the result.
            switch ( sequenceCall.getNodeType() )
            {
            case METHOD_CALL:
            {
                // A method call inside a start block gets its own node whose children come from
                // the sequences it starts. Any other method call falls through to the SEQUENCE
                // case.
                if ( sequenceCall.isInStartBlock() )
                {
                    String elementName = "";
                    if ( element != null )
                    {
                        elementName = element.getName();
                    }

                    // here the sequenceCall will have some children - these are collected in the mehtod "start" sections;
                    ESequenceTreeNode methodNode = new ESequenceTreeNode( null,
                            element,
                            EUVMSequenceTreeUtils.getForkNodeString( sequenceCall.getNodeType() ) + elementName + "()@",
                            sequenceCall.getElementStartLine(),
                            sequenceCall.getElementEndLine(),
                            sequenceCall.getElementOffset(),
                            sequenceCall.getParserPath(),
                            null,
                            sequenceCall.getNodeType() );

                    // With an element named "drive", the label is the fork-node prefix for
                    // METHOD_CALL followed by "drive()@". A null element leaves only the prefix
                    // and "()@".
                    AbstractRfTreeElementWrapper methodWrapper = makeWrapper( methodNode );
                    // The same known-body set is passed down, so a body already open on this path
                    // is not expanded again inside the method's start section.
                    List<AbstractRfTreeElementWrapper> startMethodSequenceTree = makeSequenceTree( methodNode,
                            sequenceCall.getSequencesFromStart(),
                            rfProject,
                            packageName,
                            maxModuleIndex,
                            moduleParserPath,
                            knownBodyNames );
                    methodWrapper.setChildren( startMethodSequenceTree );
                    result.add( methodWrapper );
                    break;
                }
                // method calls outside a start block are handled like sequence calls
            }

            // A fall-through method call is kept only if its element passes the same
            // field/variable and sequence-type checks as a real start_sequence call.
            case SEQUENCE:
            {
                // in this case the node represents a call to start_sequence()
                if ( ! ( element instanceof RfField || element instanceof RfVar ) )
                {
                    break;
                }

                Determinant sequenceDeterminant = null;
                IRfNamedElement childType = null;

                // Only elements with an associated type carry a determinant and a type. For other
                // fields or variables both stay null, and the case stops below.
                if ( element instanceof IRfAssociatedType )
                {
                    sequenceDeterminant = ( ( IRfAssociatedType ) element ).getAssociatedTypeDeterminant();
                    childType = ( ( IRfAssociatedType ) element ).getAssociatedType();
                }

                // Without a determinant there is no subtype to label the node or to select body
                // layers, so the call is dropped.
                if ( sequenceDeterminant == null )
                {
                    break;
                }

                // An associated type that is not a struct cannot have body layers, so no node is
                // built for it.
                if ( ! ( childType instanceof RfStruct ) )
                {
                    break;
                }
                RfStruct structSequence = ( RfStruct ) childType;
                // Structs that are sequences, or like "any_sequence_item", both count as sequences
                // here.
                if ( ! ( structSequence.isSequence() || structSequence.isLike( "any_sequence_item" ) ) )
                {
                    // not a sequence and not a user defined sequence: any_sequence_item and subtypes of it
                    break;
                }

                // The label comes from the call's determinant and the struct name. The call's flag
                // tells computeNodeLabel whether this was a start_sequence call.
                ESequenceTreeNode sequenceNode = new ESequenceTreeNode( structSequence,
                        element,
                        EUVMSequenceTreeUtils.computeNodeLabel( sequenceDeterminant, structSequence.getName(), sequenceCall.isStartSequenceCall() ),
                        sequenceCall.getElementStartLine(),
                        sequenceCall.getElementEndLine(),
                        sequenceCall.getElementOffset(),
                        sequenceCall.getParserPath(),
                        sequenceDeterminant,
                        sequenceCall.getNodeType() );

                AbstractRfTreeElementWrapper sequenceWrapper = makeWrapper( sequenceNode );
                List<AbstractRfTreeElementWrapper> sequenceChildren = new ArrayList<AbstractRfTreeElementWrapper>();

                // Child bodies use the outer module index and path, not those of the child struct,
                // so the whole tree is resolved in the scope of the starting module.
                List<RfMethodLayer> bodyLayers = collectAllBodyLayers( sequenceDeterminant, maxModuleIndex, moduleParserPath, structSequence );

                // update comments: field comment - if available
                sequenceNode.setCommentBlock( sequenceCall.getComment() );

                // Each body layer of the started sequence is expanded in place and merged under
                // one sequence node.
                for ( RfMethodLayer body : bodyLayers )
                {
                    // A body is identified by its file path and start offset, for example
                    // "/src/seq.e 120". Two layers in one file at different offsets count as
                    // distinct.
                    String bodyFullName = body.getParserPath().path + " " + body.getStartOffset();
                    // A body already open on the current path is skipped. This stops endless
                    // recursion when a sequence starts itself, directly or through other
                    // sequences.
                    if ( knownBodyNames.contains( bodyFullName ) )
                    {
                        continue;
                    }

                    // The key is added before recursing, so the nested call and its descendants
                    // all see this body as already open.
                    knownBodyNames.add( bodyFullName );

                    // create the sequence call nodes here
                    List<SequenceTreeWalkerNode> childBodySequenceCalls = EUVMSequenceTreeUtils.getSequenceNodesFromLayer( body,
                            new HashSet<>(),
                            maxModuleIndex,
                            moduleParserPath );

                    List<AbstractRfTreeElementWrapper> childSequenceTree = makeSequenceTree( sequenceNode,
                            childBodySequenceCalls,
                            rfProject,
                            packageName,
                            maxModuleIndex,
                            moduleParserPath,
                            knownBodyNames );

                    if ( childSequenceTree != null )
                    {
                        sequenceChildren.addAll( childSequenceTree );
                    } // if

                } // for
                sequenceWrapper.setChildren( sequenceChildren );
                result.add( sequenceWrapper );
                break;
            }

            // FIRST_OF, ALL_OF and PROCESS blocks become label-only nodes with no struct or
            // element. Their action blocks are walked as children.
            case FIRST_OF:
            case ALL_OF:
            case PROCESS:
            {
                // Create a tree walker node

                ESequenceTreeNode forkProcessNode = new ESequenceTreeNode( null,
                        null,
                        EUVMSequenceTreeUtils.getForkNodeString( sequenceCall.getNodeType() ),
                        sequenceCall.getElementStartLine(),
                        sequenceCall.getElementEndLine(),
                        sequenceCall.getElementOffset(),
                        sequenceCall.getParserPath(),
                        null,
                        sequenceCall.getNodeType() );

                AbstractRfTreeElementWrapper forkNodeWrapper = makeWrapper( forkProcessNode );
                // The children come from the block's action blocks rather than a method body, and
                // the same known-body set is passed down.
                List<AbstractRfTreeElementWrapper> forkChildSequenceTree = makeSequenceTree( forkProcessNode,
                        sequenceCall.getChildrenActionBlockLayers(),
                        rfProject,
                        packageName,
                        maxModuleIndex,
                        moduleParserPath,
                        knownBodyNames );
                forkNodeWrapper.setChildren( forkChildSequenceTree );
                result.add( forkNodeWrapper );
                break;
            }

            }

            // The set is restored after every call, including dropped ones, so bodies expanded
            // under one sibling never hide the same body under the next.
            knownBodyNames = new HashSet<String>( initialKnownBodyNames );
        }

        // Dropped calls add nothing, so the list can be shorter than bodySequenceCalls or empty.
        return result;
    }

    /**
     * make a wrapper around the underlying element
     * 
     * @param element
     *            the element to wrap around
     * @return the newly created wrapper
     */
    protected AbstractRfTreeElementWrapper makeWrapper( ESequenceTreeNode element )
    {
        // Each node gets a fresh wrapper, so two wrappers never share a node.
        AbstractRfTreeElementWrapper result = new RfTreeElementWrapper( element );
        // iProject is taken from the field, so wrappers built outside getInput carry the project
        // of the last getInput call, or null before any.
        result.setProject( iProject );
        // The prepend setting is read from the last getInput call.
        if ( isPrependPackage )
        {
            result.setAdditionalInfo( IDVTElementWrapper.Attribute.PREPEND_TEXT, "package" );
        }
        return result;
    }

    /**
     * Resolves a struct type by package and simple name. It returns null when any input or the
     * name is null, and it logs and returns null when the lookup or the cast throws.
     */
    private RfStruct getRfStruct( RfProject project,
                                  String packageName,
                                  FullName structName )
    {
        try
        {
            if ( project == null || packageName == null || structName == null || structName.getName() == null )
            {
                return null;
            }
            // A type that is not an RfStruct makes this cast throw a ClassCastException, which the
            // catch below turns into null.
            return ( RfStruct ) project.getType( packageName, false, 1, structName.getName(), -1 );

        }
        catch ( Exception e )
        {
            DVTLogger.INSTANCE.logError( e );
            return null;

        }
    }

    /**
     * The search marks matches inside the tree itself, and the same wrapper is returned.
     */
    private IDVTElementWrapper filterElement( IDVTElementWrapper wrapper,
                                              StringMatcher[] searchSegments,
                                              boolean[] searchStrictness,
                                              UpdateJob updateJob )
    {
        // The update job is passed through, presumably so the search can report to or check the
        // running view job.
        ViewsUtils.hierarchicalSearch( wrapper,
                labelProvider,
                updateJob,
                searchSegments,
                searchStrictness );
        return wrapper;
    }

    /**
     * Replaces the filter list with the predefined one, then expands its top-file patterns for
     * this project.
     */
    private void updateExpandedXVMFilters( IProject project )
    {
        expandedXVMFilters = DVTPredefinedGUIFilters.getXVMFilter();
        // The expansion works on the list just fetched, so it must run after the assignment above.
        DVTGUIFiltersTopFilePatternExpander.expand( expandedXVMFilters, project );
    }

    // true = entire subtree can be safely ignored
    private boolean filterNonTerminalLeafsAndApplyContentFilters( IDVTElementWrapper node )
    {
        // For a leaf, true (remove) means keep rejected it. In the code shown, any node that is
        // not a sequence is rejected, unless its type is outside the four handled in keep.
        if ( !node.hasChildren() )
        {
            return !keep( node );
        } // if

        // Children are removed through the iterator, which is the only safe way to take them out
        // during this loop. This relies on getChildren returning the live list.
        Iterator<IDVTElementWrapper> iterator = node.getChildren().iterator();
        while ( iterator.hasNext() )
        {
            IDVTElementWrapper child = iterator.next();
            // Depth first: children are pruned before the parent is judged, so the parent sees
            // only what survived.
            if ( filterNonTerminalLeafsAndApplyContentFilters( child ) )
            {
                iterator.remove();
            } // if
        } // while

        // we don't want to display empty parent nodes
        if ( node.hasChildren() )
        {
            // A node that still has children is kept whatever its type. A method or fork node
            // stays because it contains at least one surviving sequence.
            return false;
        } // if

        // check if this leaf node hans to be dropped
        return !keep( node );
    }

    /*
     * Apply content filters and filter non-terminal leafs
     */
    private boolean keep( IDVTElementWrapper node )
    {
        // Decides whether a leaf survives. A surviving sequence must pass the GUI filters, and
        // method or fork leaves are always dropped because they contain no sequence.
        if ( node == null )
        {
            return false;
        } // if

        Object nodeElement = node.getRfElement();
        // Wrappers around anything other than a sequence tree node are dropped.
        if ( ! ( nodeElement instanceof ESequenceTreeNode ) )
        {
            return false;
        } // if

        // SEQUENCE nodes that pass the filter, and any type not listed here, break out or fall to
        // true.
        switch ( ( ( ESequenceTreeNode ) nodeElement ).getNodeType() )
        {
        case SEQUENCE:
        {
            RfStruct sequence = ( ( ESequenceTreeNode ) nodeElement ).getSequence();
            // The label is passed as a supplier, so the label provider is called only if the
            // filter asks for the text.
            if ( DVTNamedElementGUIFilterMatcher.filterElement( ViewSet.ViewName.UVM_SEQUENCE_TREE,
                    sequence,
                    () -> labelProvider.getText( node ) ) != DVTGUIFilterMatcher.GUIFilterResult.NOT_FILTERED )
            {
                // The flag is shown in the view input to signal that filters removed something. It
                // is never reset here, only at the start of getInput.
                hasGUIFilteredMembers = true;
                return false;
            }

            break;
        } // case SEQUENCE

        // Reached only for leaves, because parents with children are kept before keep is called. A
        // block that kept no sequence is therefore removed.
        case METHOD_CALL:
        case ALL_OF:
        case FIRST_OF:
        case PROCESS:
        {
            return false;
        }
        } // switch

        // Reached for SEQUENCE nodes not removed by the filter, and for any node type outside the
        // cases above.
        return true;
    }

    /**
     * Builds the update event that makes the sequence tree follow the element under the editor
     * cursor. It returns null for non-E editors, missing project, model or document, no hyperlink,
     * and unsupported element kinds, and it logs and returns null on exceptions.
     */
    public HistoryItem createHistoryItemForElementAtCursor( IDVTEditor editor,
                                                            int cursor )
    {
        try
        {
            // Only E editors can resolve reflection hyperlinks for the cursor.
            if ( !( editor instanceof AbstractEEditor ) )
            {
                return null;
            } // if
            AbstractEEditor eEditor = ( AbstractEEditor ) editor;
            IEditorInput editorInput = eEditor.getEditorInput();
            if ( editorInput == null )
            {
                return null;
            }
            IFile file = editorInput.getAdapter( IFile.class );
            if ( file == null )
            {
                return null;
            }
            IProject project = file.getProject();
            if ( project == null )
            {
                return null;
            }
            RfProject rfProject = RfManager.getInstance().getRfProject( project );
            if ( rfProject == null )
            {
                return null;
            }
            IDocumentProvider documentProvider = eEditor.getDocumentProvider();
            if ( documentProvider == null )
            {
                return null;
            }
            IDocument document = documentProvider.getDocument( editorInput );
            if ( document == null )
            {
                return null;
            }

            List<RfNamedElementActionHyperlink> actionLinks = RfUtils.getRfNamedElementActionHyperlink( EPluginConfig.getInstance(),
                    eEditor,
                    project,
                    document,
                    cursor,
                    true );
            // No hyperlink at the cursor means there is no element to show.
            if ( actionLinks == null || actionLinks.isEmpty() )
            {
                return null;
            } // if
            // Several links can point to the same place. The picked one decides which element,
            // scope and definition drive the event.
            RfNamedElementActionHyperlink hlink = getElementActionHiperlink( actionLinks );
            RfNamedElement namedElement = hlink.getRfNamedElement();
            IRfScope scopeLayer = hlink.getScope();
            RfDefElement defElement = hlink.getDefElement();

            // A link without a named element cannot feed the event builder below.
            if ( namedElement == null )
            {
                return null;
            } // if

            // package elements, check items and cover items are not shown in the sequence tree
            if ( RfStruct.isPackageElement( namedElement, false ) )
            {
                // Package elements, check items and cover items have no sequence tree to show.
                return null;
            }

            if ( ( namedElement instanceof RfCheckThat ) )
            {
                return null;
            } // if
            if ( namedElement instanceof RfCoverItem )
            {
                return null;
            }

            // The event starts from the struct that encloses the link's scope. The determinant,
            // module path and index are then filled in by the three cases below.
            RfStruct scope = EQuickViewersUtil.getInstance().getEnclosingStruct( hlink.getScope() );
            // The determinant and module data in the new event are overwritten by the values
            // chosen below.
            UpdateViewEvent updateEvent = EQuickViewersUtil.getInstance().createViewUpdateEvent( EPluginConfig.getInstance(), namedElement, project, scope, true, 5 );
            Determinant determinant = null;
            ParserPath moduleParserPath = null;
            // Defaults when no case matches: no determinant, no module path and module index 0.
            int maxModuleIndex = 0;

            // Case 1: the cursor is on the enclosing struct itself, within a definition layer.
            // That layer gives the determinant and module, and it also becomes the event scope.
            if ( namedElement.equals( scope ) && scopeLayer instanceof RfDefElement )
            {
                determinant = scopeLayer.getDeterminant();
                moduleParserPath = ( ( RfDefElement ) scopeLayer ).getParserPath();
                maxModuleIndex = ( ( RfDefElement ) scopeLayer ).getMaxModuleIndex();
                updateEvent.setElementScope( scopeLayer );
            }
            else if ( namedElement instanceof RfStructMember )
            {
                // Case 2: a field or other struct member. Its associated type's determinant and
                // its declaration's location are used, and the event's associated type lets
                // toWrappers fall back when the name lookup fails.
                determinant = ( ( RfStructMember ) namedElement ).getAssociatedTypeDeterminant();
                RfDefElement declaration = namedElement.getDeclaration();

                if ( declaration != null )
                {
                    moduleParserPath = declaration.getParserPath();
                    maxModuleIndex = declaration.getMaxModuleIndex();
                } // if
                if ( updateEvent.getEdtHasAssociatedType() )
                {
                    updateEvent.setEdtAssociatedType( ( ( RfStructMember ) namedElement ).getAssociatedType() );
                }
            }
            else if ( namedElement instanceof RfStruct )
            {
                // Case 3: a struct named elsewhere. Its own determinant is the default, replaced
                // by the struct layer's when the link has one.
                determinant = ( ( RfStruct ) namedElement ).getDeterminant();
                // With no definition element, the module comes from the scope layer. The struct's
                // own determinant is kept.
                if ( defElement == null && scopeLayer instanceof RfDefElement )
                {
                    moduleParserPath = ( ( RfStructLayer ) scopeLayer ).getParserPath();
                    maxModuleIndex = ( ( RfStructLayer ) scopeLayer ).getMaxModuleIndex();
                }
                else if ( defElement instanceof RfStructLayer )
                {
                    // A struct-layer definition overrides the determinant set just above.
                    determinant = ( ( RfStructLayer ) defElement ).getDeterminant();
                    moduleParserPath = ( ( RfStructLayer ) defElement ).getParserPath();
                    maxModuleIndex = ( ( RfStructLayer ) defElement ).getMaxModuleIndex();
                }
            } // else

            // A null determinant is stored as well, which makes toWrappers label the root by its
            // plain name.
            updateEvent.setEdtDeterminant( determinant );
            // getLineOfOffset is zero-based, so the event holds the one-based line: a cursor on
            // the first line stores 1.
            updateEvent.setOffset( document.getLineOfOffset( cursor ) + 1 );
            updateEvent.setFileName( file.getName() );
            updateEvent.setEdtModuleParserPath( moduleParserPath );
            updateEvent.setEdtMaxModuleIndex( maxModuleIndex );
            // The event text is built the same way as bulkDataInfo in toWrappers: determinant text
            // or simple name, plus " [in module] ".
            String text = "";
            if ( determinant != null )
            {
                text = determinant.toString();
            } // if
            else
            {
                text = ( ( FullName ) updateEvent.getEdtElementFullName() ).getName();
            } // else

            if ( moduleParserPath != null )
            {
                // For a module path "/src/top.e", the suffix added is " [in top] ".
                String moduleName = Path.fromOSString( moduleParserPath.path ).removeFileExtension().lastSegment();
                if ( !moduleName.isEmpty() )
                {
                    text += " [in " + moduleName + "] ";
                } // if
            } // if

            // An empty text leaves the text already in the event unchanged.
            if ( !text.isEmpty() )
            {
                updateEvent.setText( text );
            } // if
            return updateEvent;

        }
        catch ( Exception e )
        {
            DVTLogger.INSTANCE.logError( e );
            return null;
        }
    }

    /**
     * From the actionLinks that point to the same element, get the correct one, which represents the target for the sequences browser which may be not necessarily
     * the same as the one for connecting links in the current ediotr. </br>
     * The first link having a subtype label is returned; otherwise the first of them. </br>
     * 
     * @param actionLinks
     *            - the possible deatiantion declared for this link
     * @return the selected link
     */
    private RfNamedElementActionHyperlink getElementActionHiperlink( List<RfNamedElementActionHyperlink> actionLinks )
    {
        // The loop returns the first link with a subtype label, such as the second of three links.
        // With none, the first link is returned. The list must be non-empty, as the caller
        // ensures.
        for ( RfNamedElementActionHyperlink link : actionLinks )
        {

                if ( link.hasSubtypeLabel() )
                {
                    return link;
                } // if
        } // for
        return actionLinks.get( 0 );

    }

    /**
     * The same provider is returned for every wrapper.
     */
    public DVTBaseLabelProvider getLabelProvider( Object wrapper )
    {
        return labelProvider;
    }

    /**
     * Gives the inspect view content for a node. Wrappers that do not hold a sequence tree node
     * give null.
     */
    public InspectViewInput getInspectContent( IDVTElementWrapper wrapper )
    {
        if ( ! ( wrapper.getRfElement() instanceof ESequenceTreeNode ) )
        {
            return null;
        } // if

        ESequenceTreeNode node = ( ESequenceTreeNode ) ( wrapper.getRfElement() );

        if ( node == null )
        {
            return null;
        } // if

        // Only a root built from a body layer has a first body layer, and its inspect content
        // comes from that layer. Every other node is shown from its stored path, offset and line
        // range.
        if ( node.getFirstBodyLayer() != null )
        {
            // processDefElement
            return DVTInspectViewUtils.getInstance().processDefElement( wrapper.getProject(), node.getFirstBodyLayer(), "//", null, 0, null );

        } // if
        else
        {
            // processGoToInfo
            return DVTInspectViewUtils.getInstance().processGoToInfo( wrapper.getProject(),
                    new InspectViewGoToInfo( GoToInfo.of( node.getParserPath().path, node.getOffset(), -1, node.getLine(), node.getEndLine(), "", LanguageKind.E ) ),
                    0 );
        } // else

    }

}
