package ro.evvono.edt.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.text.FileTextSearchScope;
import org.eclipse.search.ui.text.Match;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ai.AIExpansionUtils;
import ro.evvono.dvt.ai.AIUtils;
import ro.evvono.dvt.ai.contributor.IAIContributor;
import ro.evvono.dvt.ai.model.CodeSnippet;
import ro.evvono.dvt.ai.model.DependencySource;
import ro.evvono.dvt.ai.model.EditorPosition;
import ro.evvono.dvt.ai.model.EditorRange;
import ro.evvono.dvt.ai.model.SnippetSelectionType;
import ro.evvono.dvt.model.reflection.IRfDefContainer;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfKind;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.model.reflection.RfMixedLangManager;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBCToolTipProvider;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbViewer;
import ro.evvono.dvt.ui.search.BaseReferencesInWorkspaceAction;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.model.reflection.RfActionBlockLayer;
import ro.evvono.edt.base.model.reflection.RfArg;
import ro.evvono.edt.base.model.reflection.RfArgLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfKind;
import ro.evvono.edt.base.model.reflection.RfListType;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.RfVar;
import ro.evvono.edt.base.model.reflection.RfVarLayer;
import ro.evvono.edt.base.model.reflection.util.RfUtils;
import ro.evvono.edt.base.model.reflection.util.RfWNamedElementAndScope;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.ui.editor.actions.ReferencesInProjectAction;
import ro.evvono.edt.base.ui.editor.lazy.outline.EOutlineUtil;
import ro.evvono.edt.base.ui.search.ReferenceSearchQuery;
import ro.evvono.edt.base.ui.search.text.FileSearchResult;
import ro.evvono.edt.core.EPluginConfig;

public class EAIContributor implements IAIContributor {

    /**
     * The container types of E elements.
     */
    private final static Set<Class<?>> E_CONTAINER_TYPES = new HashSet<>(
            Arrays.asList(RfStructLayer.class, RfModule.class, RfMethodLayer.class, RfStruct.class));

    /**
     * The container types of E elements excepting methods.
     */
    private final static Set<Class<?>> E_CONTAINER_TYPES_WITHOUT_METHODS = new HashSet<>(
            Arrays.asList(RfStructLayer.class, RfModule.class, RfStruct.class));

    @Override
    public IDVTElementWrapper getOutlineWrapper(IRfDefContainer rootDef) {
        IDVTElementWrapper root = new RfTreeElementWrapper(rootDef, true);
        Collection<RfDefElement> children = rootDef.getChildren();
        addElements(root, children);
        return root;
    }

    /**
     * Adds the provided elements to given root, using recursion.
     * 
     * @param root
     *            the parent node for the provided elements
     * @param childrenDef
     *            the children to be added to root
     */
    private void addElements(IDVTElementWrapper root, Collection<RfDefElement> childrenDef) {
        if (childrenDef == null) {
            return;
        }
        for (RfDefElement elementDef : childrenDef) {
            // skip elements whose children are the collection being iterated, to avoid endless recursion
            if (elementDef.getChildren() == childrenDef) {
                continue;
            }
            if (EOutlineUtil.INSTANCE.isOutlineElement(elementDef)) {
                IDVTElementWrapper wrapper = new RfTreeElementWrapper(elementDef, true);
                root.addChild(wrapper);
                // Only possible outline parents are descended into; an element that is not an
                // outline element is dropped together with its whole subtree.
                if (EOutlineUtil.INSTANCE.isPossibleOutlineParent(elementDef)) {
                    addElements(wrapper, elementDef.getChildren());
                }
            }
        }
    }

    @Override
    public LanguageKind getLanguage() {
        return LanguageKind.E;
    }

    @Override
    public boolean isSymbolFiltered(IDVTElementWrapper elementWrapper) {
        // filter out packages
        return RfStruct.isPackageElement(elementWrapper.getRfElement(), false);
    }

    @Override
    public CodeSnippet expandNamedElement(IRfNamedElement element) {
        RfNamedElement namedElement = (RfNamedElement) element;
        StringJoiner expansionBuilder = new StringJoiner("\n\n");
        Set<String> expandedFilePaths = new HashSet<>();
        Set<DefinitionLocation> expandedDefinitionLocations = new HashSet<>();
        int startLine = -1;
        int endLine = -1;
        boolean showPath = true;
        for (RfDefElement layer : namedElement.getLayers()) {
            int startOffset = layer.getStartOffset();
            int endOffset = layer.getEndOffset();
            ParserPath parserPath = layer.getParserPath();
            // Layers without a parser path have no location to compare or expand and are left out.
            if ((parserPath == null) || (parserPath.path == null)) {
                continue;
            }
            DefinitionLocation defLocation = new DefinitionLocation(startOffset, endOffset, parserPath);
            // Layers of the same element can point at the identical region; two layers count as
            // the same when start offset, end offset and parser path all match, so each region is
            // expanded once.
            if (!expandedDefinitionLocations.add(defLocation)) {
                // a definition with the exact same location was already added to the expansion
                continue;
            }
            CodeSnippet layerExpansion = AIExpansionUtils.INSTANCE.expandDefElement(layer, null, true, true);
            if (layerExpansion == null) {
                continue;
            }
            expansionBuilder.add(layerExpansion.getCode());
            if (layerExpansion.getFilePath() == null) {
                showPath = false;
            } else {
                expandedFilePaths.add(layerExpansion.getFilePath());
                // -1 marks that no line has been recorded yet; the range grows to the lowest start
                // and highest end over all layers with a path.
                if (startLine == -1 || layerExpansion.getStartLine() < startLine)
                    startLine = layerExpansion.getStartLine();
                if (layerExpansion.getEndLine() > endLine)
                    endLine = layerExpansion.getEndLine();
            }
        }
        // The file path is kept only when every expanded layer reported one and all of them share
        // a single file; otherwise it is null. The line range still spans every layer that had a
        // path, and stays -1..-1 when none did.
        return new CodeSnippet(expansionBuilder.toString(),
                (showPath && (expandedFilePaths.size() == 1)) ? new ArrayList<>(expandedFilePaths).get(0) : null, startLine, endLine);
    }

    @Override
    public Set<Class<?>> getAcceptedContainers(SnippetSelectionType selectionType) {
        switch (selectionType) {
        case CONTAINER:
            // This set is shared by every call; a caller that modifies it changes the result for
            // all later callers.
            return E_CONTAINER_TYPES;
        case ELEMENT:
            return new HashSet<>(Arrays.asList(RfDefElement.class));
        case ACTION_BLOCK:
            return new HashSet<>(Arrays.asList(RfActionBlockLayer.class));
        case METHOD:
            return new HashSet<>(Arrays.asList(RfMethodLayer.class));
        case CLASS:
            return new HashSet<>(Arrays.asList(RfStructLayer.class, RfStruct.class));
        case INTERFACE:
            return new HashSet<>(Arrays.asList(RfStructLayer.class));
        default:
            // Selection types with no E container mapping yield null rather than an empty set.
            return null;
        }
    }

    @Override
    public Set<Class<?>> getAllContainersExceptMethods() {
        return E_CONTAINER_TYPES_WITHOUT_METHODS;
    }

    @Override
    public void computeReferences(Set<EditorRange> usages, IRfNamedElement namedElement, IProject project) {
        // A missing project or an element from another language model adds nothing to usages.
        if (project == null)
            return;
        if (!(namedElement instanceof RfNamedElement))
            return;
        try {
            RfNamedElement rfNamedElement = (RfNamedElement) namedElement;

            String[] fileExtensions = BaseReferencesInWorkspaceAction.getFileExtensions(project);
            String kindName = rfNamedElement.getKindName();
            if (kindName == null)
                return;
            // Upper-cases the first letter of the kind name, so "struct" becomes "Struct". An
            // empty kind name makes substring throw, which the catch below logs, leaving usages
            // unchanged.
            String searchType = new StringBuilder(kindName.substring(0, 1).toUpperCase()).append(kindName.substring(1)).toString();

            EPluginConfig pluginConfig = EPluginConfig.getInstance();
            String fullNameLabel = rfNamedElement.getFullNameLabel();
            FileTextSearchScope searchScope = FileTextSearchScope.newSearchScope(new IResource[] { project }, fileExtensions, false);
            int searchTypeConstant = ReferencesInProjectAction.getSearchTypeConstant(rfNamedElement);
            ReferenceSearchQuery searchQuery = new ReferenceSearchQuery(pluginConfig, project, searchType, rfNamedElement, fullNameLabel, false, true, true,
                    searchScope, 1, false, searchTypeConstant);
            // Runs the search synchronously on the calling thread; the NullProgressMonitor means
            // it cannot be cancelled from here.
            searchQuery.run(new NullProgressMonitor());
            ISearchResult searchResult = searchQuery.getSearchResult();
            if (!(searchResult instanceof FileSearchResult)) {
                return;
            }
            FileSearchResult fileSearchResult = (FileSearchResult) searchResult;

            Object[] elements = fileSearchResult.getElements();
            for (Object element : elements) {
                if (element instanceof IFile) {
                    IFile file = (IFile) element;
                    Match[] matches = fileSearchResult.getMatches(file);
                    for (Match match : matches) {
                        // Ranges are end-exclusive: a match at offset 120 with length 8 becomes
                        // 120..128.
                        usages.add(new EditorRange(file, match.getOffset(), match.getOffset() + match.getLength()));
                    }
                }
            }
        } catch (Exception e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    @Override
    public ILabelProvider getVhElementLabelProvider(DVTEditor editor) {
        AbstractBreadcrumbViewer breadcrumbViewer = editor.getBreadcrumbViewer(VHBreadcrumbViewer.class);
        if (breadcrumbViewer == null) {
            return null;
        }
        ILabelProvider toolTipProvider = breadcrumbViewer.getToolTipProvider();
        // An existing tooltip provider is reused; a new one is created only when the viewer is a
        // VHBreadcrumbViewer.
        if (toolTipProvider != null) {
            return toolTipProvider;
        }

        if (!(breadcrumbViewer instanceof VHBreadcrumbViewer)) {
            return null;
        }

        return new VHBCToolTipProvider((VHBreadcrumbViewer) breadcrumbViewer, editor);
    }

    @Override
    public List<IRfDefElement> getContainersInFile(String fullPath) {
        IDocument document = AIUtils.getInstance().getDocumentFromPath(fullPath);
        if (document == null) {
            return null;
        }
        IProject iProject = AIUtils.getInstance().getIProject();
        if (iProject == null) {
            return null;
        }
        IFile iFile = DVTFileUtils.getInstance().findProjectFile(iProject, AIUtils.getInstance().normalizePath(fullPath));
        if (iFile == null) {
            return null;
        }

        IRfSingleLangProject iRfProject = RfMixedLangManager.getInstance().getRfSingleLangProject(iProject, LanguageKind.E.NATURE_ID, false);
        if (!(iRfProject instanceof RfProject)) {
            return null;
        }
        // Offset 0 resolves the scope at the very start of the file, which is expected to be the
        // module.
        RfWNamedElementAndScope elementAndScope = RfUtils.getNamedElementAndScope((RfProject) iRfProject, iFile, document, 0);
        if (elementAndScope == null) {
            return null;
        }
        IRfScopeElement fileScope = elementAndScope.getScope();
        if (!(fileScope instanceof RfModule)) {
            return null;
        }
        // Returns a copy, so callers can change the list without touching the module's children.
        return new ArrayList<>(((RfModule) fileScope).getChildren());
    }

    @Override
    public List<DependencySource> getContainerDependencySources(IRfDefElement container, EditorPosition cursorPosition, BooleanSupplier isCanceled) {
        if (!(container instanceof RfStructLayer)) {
            return null;
        }
        RfStructLayer structLayer = (RfStructLayer) container;
        // Keyed by the type's declaration, so a type used by many members, arguments or locals
        // yields one dependency.
        Map<IRfDefElement, Integer> dependencyToDistance = new HashMap<>();
        for (RfDefElement memberLayer : structLayer.getChildren()) {
            // Cancellation is checked per member, per argument, per method child and per result,
            // so long scans can stop between elements.
            AIUtils.getInstance().checkSnippetSolvingCancellation(isCanceled, "dependencies of");

            RfNamedElement member = memberLayer.getNamedElement();
            if (member == null) {
                continue;
            }

            if (member instanceof RfStructMember) {
                // The member's own type is recorded with the member's distance to the cursor.
                addRfTypeAsDependency(((RfStructMember) member).getAssociatedType(), dependencyToDistance,
                        AIUtils.getInstance().getNamedElementDistanceToCursor(member, cursorPosition));
            }

            if (memberLayer instanceof RfMethodLayer) {
                RfMethodLayer methodLayer = (RfMethodLayer) memberLayer;
                List<RfArgLayer> arguments = methodLayer.getArgs();
                for (RfArgLayer argLayer : arguments) {
                    AIUtils.getInstance().checkSnippetSolvingCancellation(isCanceled, "dependencies of");

                    RfArg argument = argLayer.getArgument();
                    if (argument == null) {
                        continue;
                    }
                    addRfTypeAsDependency(argument.getAssociatedType(), dependencyToDistance,
                            AIUtils.getInstance().getNamedElementDistanceToCursor(argument, cursorPosition));
                }

                List<RfDefElement> methodChildren = methodLayer.getChildren();
                for (RfDefElement methodChild : methodChildren) {
                    AIUtils.getInstance().checkSnippetSolvingCancellation(isCanceled, "dependencies of");

                    if (methodChild instanceof RfVarLayer) {
                        RfVar localVar = ((RfVarLayer) methodChild).getVariable();
                        addRfTypeAsDependency(localVar.getAssociatedType(), dependencyToDistance,
                                AIUtils.getInstance().getNamedElementDistanceToCursor(localVar, cursorPosition));
                    }

                    if (methodChild instanceof RfActionBlockLayer) {
                        // Only direct children of an action block are scanned; variables in blocks
                        // nested deeper are not collected.
                        for (RfDefElement actionBlockChild : methodChild.getChildren()) {
                            if (actionBlockChild instanceof RfVarLayer) {
                                RfVar localVar = ((RfVarLayer) actionBlockChild).getVariable();
                                addRfTypeAsDependency(localVar.getAssociatedType(), dependencyToDistance,
                                        AIUtils.getInstance().getNamedElementDistanceToCursor(localVar, cursorPosition));
                            }
                        }
                    }
                }
            }
        }

        List<DependencySource> results = new ArrayList<>();
        for (Map.Entry<IRfDefElement, Integer> entry : dependencyToDistance.entrySet()) {
            AIUtils.getInstance().checkSnippetSolvingCancellation(isCanceled, "dependencies of");

            IRfDefElement defElement = entry.getKey();
            results.add(new DependencySource(false, false, null, null, defElement, entry.getValue()));
        }
        // The map gives no order, so the results are only ordered after this sort.
        sortDependencySources(results);
        return results;
    }

    /**
     * Adds the given {@link RfType} to the given dependency map if it's not null and not predefined.
     * 
     * @param rfType
     *            the type to be added
     * @param dependencyToDistance
     *            the dependency map
     * @param distance
     *            the distance associated to the type to be added
     */
    private void addRfTypeAsDependency(RfType rfType, Map<IRfDefElement, Integer> dependencyToDistance, int distance) {
        if (rfType == null) {
            return;
        }
        // Only one list level is unwrapped, so a list of lists is still a list type when checked
        // below.
        if (rfType instanceof RfListType) {
            rfType = ((RfListType) rfType).get_element_type();
        }
        if ((rfType == null) || rfType.isPredefined()) {
            return;
        }
        RfDefElement declaration = rfType.getDeclaration();
        if (declaration == null) {
            return;
        }
        // When several members use the same type, the smallest distance to the cursor is kept.
        // MAX_VALUE as the default makes the first distance always win; distances 12 then 5 leave
        // 5.
        int prevDistance = dependencyToDistance.getOrDefault(declaration, Integer.MAX_VALUE);
        int newDistance = Integer.min(distance, prevDistance);
        dependencyToDistance.put(declaration, newDistance);
    }

    @Override
    public boolean isSymbolFile(IDVTElementWrapper elementWrapper) {
        if (elementWrapper == null) {
            return false;
        }
        // Only module elements count as file symbols.
        return elementWrapper.getRfElement() instanceof RfModule;
    }

    @Override
    public ParserPath getFileSymbolParserPath(IDVTElementWrapper elementWrapper) {
        if (elementWrapper == null) {
            return null;
        }
        RfModule rfModule = elementWrapper.getRfElement(RfModule.class);
        if (rfModule == null) {
            return null;
        }
        return rfModule.getParserPath();
    }

    @Override
    public IRfKind getDefElementKind(IRfDefElement element) {
        RfKind kind = RfKind.of(element.getNamedElement());
        // UNKNOWN is reported as null, the same as no kind at all.
        if ((kind == null) || kind.equals(RfKind.UNKNOWN)) {
            return null;
        }
        return kind;
    }

    /**
     * Class used for wrapping the start/end offsets and the location of a definition, mainly used for comparison purposes.
     */
    private static class DefinitionLocation {
        /**
         * The fields are public and mutable; changing one after the instance is in a set breaks
         * lookups for it.
         */
        public int startOffset, endOffset;
        public ParserPath parserPath;

        DefinitionLocation(int startOffset, int endOffset, ParserPath parserPath) {
            // The parser path is compared with its own equals, so two locations match only if
            // their paths are equal objects by that method.
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.parserPath = parserPath;
        }

        /**
         * hashCode and equals must use the same three fields, or the HashSet in expandNamedElement
         * stops detecting duplicate locations.
         */
        @Override
        public int hashCode() {
            return Objects.hash(startOffset, endOffset, parserPath);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            DefinitionLocation other = (DefinitionLocation) obj;
            if (startOffset != other.startOffset || endOffset != other.endOffset || !Objects.equals(parserPath, other.parserPath)) {
                return false;
            }
            return true;
        }
    }
}
