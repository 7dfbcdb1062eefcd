/*
 * Wraps an e struct, unit or sequence so FreeMarker templates can list its fields, ports, methods,
 * TCMs, events, subtypes and checks, build its inheritance path as text or :doc: links, and draw
 * UML diagrams of it. Each list method filters the struct's members through the E language
 * contributor and, unless the wrapper was made for test code, drops members whose module is
 * defined in a test. The extended lists walk the parent chain and pair each inherited member with
 * this struct's local member of the same name. Diagram methods return false when the matching
 * model option is off or nothing would be drawn.
 */
package ro.evvono.edt.specador;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.diagrams.uml.UMLDiagramConfiguration;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.specador.SpecadorProgressMonitor;
import ro.evvono.dvt.specador.templates.FreeMarkerFileGenerator;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.specador.templates.IUnitWrapper;
import ro.evvono.dvt.specador.templates.SpecadorConstants;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.dvt.wizards.specador.SpecadorSVGDiagramFactory;
import ro.evvono.edt.base.diagrams.uml.model.EUMLModel;
import ro.evvono.edt.base.model.reflection.RfAssert;
import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfEventLayer;
import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfListType;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;
import ro.evvono.edt.core.EPluginConfig;

/**
 * Holds the struct twice: as the typed field below and as the inherited namedElement, which the
 * collaboration diagram passes to the UML model.
 */
public class UnitWrapper extends Wrapper implements IUnitWrapper {

    RfStruct struct;
    /**
     * Starts as the struct's own offset; createFileReferenceContent replaces it with the start
     * offset of the declaring child in the file.
     */
    private int offset;
    /**
     * When true, members from test modules are kept; when false, which the two-argument
     * constructor leaves as the default, a member is kept only if its module is known and not
     * defined in a test.
     */
    private boolean definedInTest;

    private static final String PACKAGE_UNIT_SEPARATOR = " :: ";

    /**
     * Together with DOC_START these build a link of the form :doc:`text
     * <../../folder/location/name>`.
     */
    private static final String LINK_END = ">`";
    private static final String FILE_SEPARATOR = "/";
    private static final String LINK_START = " <../../";
    private static final String DOC_START = ":doc:`";

    UnitWrapper(SpecadorModel model, RfStruct namedElement, boolean definedInTest) {
        this(model, namedElement);
        this.definedInTest = definedInTest;
    }

    UnitWrapper(SpecadorModel model, RfStruct namedElement) {
        super(model, namedElement);
        struct = namedElement;
        offset = struct.getOffset();
    }

    /**
     * The unit check runs before the sequence check, so a struct flagged as both reports "Unit";
     * one flagged as neither reports "Struct".
     */
    public String getUnitType() {
        if (!struct.isUnit() && !struct.isSequence()) {
            return "Struct";
        }
        if (struct.isUnit()) {
            return "Unit";
        }
        if (struct.isSequence()) {
            return "Sequence";
        }
        return "";
    }

    /**
     * Returns an empty string instead of null so getChecks can call equals on it and compare it
     * with an action's package name.
     */
    private String getPackageName() {
        return struct.getPackageName() != null ? struct.getPackageName() : "";
    }

    /**
     * Keeps only RfField members that are not ports, whose type is not a struct like any_port, and
     * that pass the contributor and test-origin filters; getPorts takes the isPort members that
     * this drops.
     */
    public List<IFreeMarkerWrapper> getFields() {
        return struct.getFields().stream()
                .filter(field -> !LanguageContributor.get(field.getLanguageKind()).shouldFilter(field))
                .filter(field -> field instanceof RfField)
                .filter(field -> !(field.getAssociatedType() instanceof RfStruct
                        && ((RfStruct) field.getAssociatedType()).isLike("any_port")))
                .filter(field -> !((RfField) field).isPort())
                .filter(field -> definedInTest || (field.getFirstLayer() != null && field.getFirstLayer().getLayerModule() != null
                        && !field.getFirstLayer().getLayerModule().isDefinedInTest()))
                .map(field -> new FieldWrapper(getModel(), (RfField) field))
                .collect(Collectors.toList());
    }

    /**
     * Uses the same contributor and test-origin rules as getFields but keeps only members whose
     * isPort is true; the any_port type filter is not applied here.
     */
    public List<IFreeMarkerWrapper> getPorts() {
        return struct.getFields().stream()
                .filter(field -> !LanguageContributor.get(field.getLanguageKind()).shouldFilter(field))
                .filter(field -> field instanceof RfField)
                .filter(field -> ((RfField) field).isPort() && (definedInTest
                || (field.getFirstLayer() != null && field.getFirstLayer().getLayerModule() != null
                && !field.getFirstLayer().getLayerModule().isDefinedInTest())))
                .map(field -> new FieldWrapper(getModel(), (RfField) field))
                .collect(Collectors.toList());
    }

    /**
     * A method is kept only if getMethodInLikeParent(true) resolves to this struct, it is not a
     * TCM, which getTCMs lists, and it is not an empty by-event method.
     */
    public List<IFreeMarkerWrapper> getMethods() {
        return struct.getMethods().stream()
                .filter(method -> !LanguageContributor.get(method.getLanguageKind()).shouldFilter(method)
                        && (definedInTest || (method.getModule() != null && !method.getModule().isDefinedInTest())))
                .filter(method -> method instanceof RfMethod
                    && struct.equals(((RfMethod) method).getMethodInLikeParent(true))
                    && !((RfMethod) method).isTCM() && !isByEvent((RfMethod) method))
                .map(method -> new MethodWrapper(getModel(), (RfMethod) method))
                .collect(Collectors.toList());
    }

    /**
     * A by-event method is hidden only when it has no layers or every layer is empty; one layer
     * with content makes it a regular method again.
     */
    private boolean isByEvent(RfMethod method) {
        // if method has no layers or if it has only empty layers
        if (method.isByEvent() && (method.hasNoLayers()
                || method.getLayers().stream()
                .allMatch(layer -> layer.isEmptyLayer()))) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same filters as getMethods but keeps only TCMs; the by-event rule does not apply
     * here.
     */
    public List<IFreeMarkerWrapper> getTCMs() {
        return struct.getMethods().stream()
                .filter(method -> !LanguageContributor.get(method.getLanguageKind()).shouldFilter(method)
                        && (definedInTest || (method.getModule() != null && !method.getModule().isDefinedInTest())))
                .filter(method -> method instanceof RfMethod &&
                        struct.equals(((RfMethod) method).getMethodInLikeParent(true)) && ((RfMethod) method).isTCM())
                .map(method -> new MethodWrapper(getModel(), (RfMethod) method)).collect(Collectors.toList());
    }

    /**
     * The cast to RfEvent assumes every element from getEvents is an RfEvent; only events whose
     * like-parent lookup on event layers returns this struct are kept.
     */
    public List<IFreeMarkerWrapper> getEvents() {
        return struct.getEvents().stream()
                .filter(event -> !LanguageContributor.get(event.getLanguageKind()).shouldFilter(event)
                && (definedInTest || (event.getModule() != null && !event.getModule().isDefinedInTest())))
                .filter(event -> struct.equals(((RfEvent) event).getEventInLikeParent(RfEventLayer.class, true)))
                .map(event -> new EventWrapper(getModel(), (RfEvent) event, struct)).collect(Collectors.toList());
    }

    /**
     * Unlike the member lists, this always drops subtype layers from test modules whatever
     * definedInTest says, and sorts the wrappers by name.
     */
    public List<IFreeMarkerWrapper> getSubtypes() {
        List<RfStructLayer> layers = struct.getSubTypeLayers();
        if (layers == null) {
            return Collections.emptyList();
        }
        return layers.stream().filter(layer -> layer.getLayerModule() != null
                && !layer.getLayerModule().isDefinedInTest())
                .map(layer -> new SubtypeWrapper(getModel(), layer))
                .sorted(alphabeticComparator)
                .collect(Collectors.toList());
    }

    /**
     * Gathers the struct's own expects first, then check-that and assert actions from every
     * non-test layer module that name this struct and its package, and sorts the whole list by
     * expression.
     */
    public List<IFreeMarkerWrapper> getChecks() {
        List<IFreeMarkerWrapper> result = new LinkedList<>();
        List<RfStructMember> candidates = struct.getExpects();
        Set<RfNamedElement> checksAndAsserts = new HashSet<>();

        for (RfStructMember candidate : candidates) {
            if (candidate instanceof RfExpect &&
                    !LanguageContributor.get(LanguageKind.E).shouldFilter(candidate)) {
                result.add(new CheckWrapper(getModel(), candidate, this.struct));
            }
        }

        List<RfDefElement> layers  = struct.getLayers();

        // With no layers the expects are returned in the order getExpects gave them, because the
        // sort at the end is skipped.
        if (layers == null) {
            return result;
        }

        for (RfDefElement layer : layers) {
            RfModule layerModule = layer.getLayerModule();
            if (layerModule == null || layerModule.isDefinedInTest()) {
                continue;
            }

            List<RfCheckThat> checks = layerModule.getCheckThatActions();
            // Actions go through the set so that an action reached from more than one layer, for
            // example two layers in the same module, is wrapped only once.
            checksAndAsserts.addAll(
                    checks.stream()
                    .filter(check -> getName().equals(check.getStructName()) && getPackageName().equals(check.getPackageName()))
                    .filter(check -> !LanguageContributor.get(LanguageKind.E).shouldFilter(check))
                    .collect(Collectors.toSet())
            );

            List<RfAssert> asserts = layerModule.getAssertActions();
            checksAndAsserts.addAll(
                    asserts.stream()
                    .filter(check -> getName().equals(check.getStructName()) && getPackageName().equals(check.getPackageName()))
                    .filter(check -> !LanguageContributor.get(LanguageKind.E).shouldFilter(check))
                    .collect(Collectors.toSet())
            );
        }
        result.addAll(
                checksAndAsserts.stream().map(check -> new CheckWrapper(getModel(), check, this.struct)).collect(Collectors.toList())
        );

        // The casts hold because every entry added above is a CheckWrapper.
        result.sort((o1, o2) -> ((CheckWrapper) o1).getExpression()
                .compareTo(((CheckWrapper) o2).getExpression()));
        return result;
    }

    /**
     * Returns one string per struct from the root ancestor down to this struct, or an empty list
     * when there is no parent.
     */
    public List<String> getStructHierarchy(boolean isPreview) {
        List<String> result = new ArrayList<>();
        if (struct.getParentStruct() == null) {
            return result;
        }
        RfStruct parent = struct;
        List<RfStruct> hierarchy = new ArrayList<RfStruct>();
        hierarchy.add(parent);

        // The contains check stops the walk if the parent chain loops back to a struct already
        // collected, so the loop cannot run forever.
        while (parent.getParentStruct() != null) {
            parent = parent.getParentStruct();
            if (hierarchy.contains(parent)) {
                break;
            }
            hierarchy.add(parent);
        }

        // Inside this loop, struct and definedInTest are locals that shadow the fields and
        // describe the ancestor being formatted.
        for (RfStruct struct : hierarchy) {
            boolean definedInTest = struct.getFirstLayer() != null && struct.getFirstLayer().getLayerModule() != null
                    && struct.getFirstLayer().getLayerModule().isDefinedInTest();
            String packageName = struct.getPackageName();
            StringBuilder sb = new StringBuilder();
            // Links are built only for packages chosen in the model and never in preview. For
            // package p and struct u from a non-test module this gives ":doc:`p
            // <../../packages/p/p>` :: :doc:`u <../../packages/p/u>`".
            if (getModel().getEdtSelectedPackageNames().contains(packageName) && !isPreview) {
                sb.append(DOC_START).append(packageName);
                sb.append(LINK_START).append("packages").append(FILE_SEPARATOR).append(packageName).append(FILE_SEPARATOR)
                        .append(packageName).append(LINK_END);
                sb.append(PACKAGE_UNIT_SEPARATOR);
                if (struct.isPredefined() || isPreview) {
                    sb.append(struct.getName());
                } else {
                    sb.append(DOC_START).append(struct.getName());
                    // A struct from a test module links under tests and its module name; any other
                    // struct links under packages and its package name.
                    String location = definedInTest ? SpecadorELinkResolver.getInstance().getModuleName(struct.getModule())
                            : struct.getPackageName();
                    sb.append(LINK_START).append(definedInTest ? "tests" : "packages").append(FILE_SEPARATOR)
                            .append(location).append(FILE_SEPARATOR)
                            .append(struct.getName()).append(LINK_END);
                }
            } else {
                // Packages that were not chosen, and previews, get plain text such as "p :: u".
                sb.append(packageName).append(PACKAGE_UNIT_SEPARATOR).append(struct.getName());
            }
            // Inserting at index 0 reverses the walk order: for C extends B extends A, the walk
            // collects [C, B, A] and the result is [A, B, C].
            result.add(0, sb.toString());
        }
        return result;
    }

    /**
     * Passes the filtered methods, TCMs and events, in that order, into the same segments and
     * insertions lists. createFileReferenceContent writes segments and insertions alternately, so
     * segments must hold one more entry than insertions.
     */
    public void addLinks(List<String> segments, List<String> insertions, File codeLocation, IRfFileDef file) {
        addLinksToAPI(segments, insertions, getMethods(), codeLocation, file);
        addLinksToAPI(segments, insertions, getTCMs(), codeLocation, file);
        addLinksToAPI(segments, insertions, getEvents(), codeLocation, file);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    /**
     * Draws the inheritance diagram only when the model option is on and the struct has at least
     * one child struct or subtype layer. It writes the SVG to a file named from the "uml" prefix
     * and the struct name, and returns the result of writeFileContent.
     */
    public boolean generateUMLInheritanceDiagram(File location, IProgressMonitor progressMonitor) {
        SpecadorModel model = getModel();

        if (!model.getUMLClassInheritanceDiagram()) {
            return false;
        }

        if ((struct.getChildStructs() == null || struct.getChildStructs().isEmpty())
                && (struct.getSubTypeLayers() == null || struct.getSubTypeLayers().isEmpty())) {
            return false; // if the struct does not have child structs or subtypes do not generate the inheritance diagram
        }

        List<Object> elements = new ArrayList<>();
        elements.add(struct);

        UMLDiagramConfiguration config = UMLDiagramConfiguration.getSpecadorConfig(model.getOrthogonalClassDiagrams());
        EUMLModel umlModel = EUMLModel.createModel(config, model.getProject(), EPluginConfig.getInstance());
        umlModel.setDiagramKind(UMLModel.DiagramKind.INHERITANCE);
        umlModel.setRightTypes(elements);
        // Carries the model's public-only API option into the diagram so that it shows public
        // associations only when that option is set.
        umlModel.publicAssociationsOnly = model.isPublicOnlyAPI();

        File file = new File(location, SpecadorConstants.getMessage(SpecadorConstants.diagramFileName,
                new Object[] { "uml", getName() }));

        progressMonitor.subTask(SpecadorConstants.getMessage(SpecadorConstants.generateFileMessage,
                new Object[] { SpecadorProgressMonitor.SpecadorLanguageKind.E.getName(),
                file.getName() }));
        String svg = SpecadorSVGDiagramFactory.newUMLDiagram(getName(), umlModel, "", true, LanguageKind.E);

        // The output folder is created just before writing because the caller may pass a location
        // that does not exist yet.
        location.mkdirs();

        return FreeMarkerFileGenerator.writeFileContent(model, file, svg, progressMonitor, 0);
    }

    /**
     * Draws the collaboration diagram only when the option is on and at least one field links to
     * another user-defined struct; otherwise it returns false without creating a file.
     */
    public boolean generateUMLCollaborationDiagram(File location, IProgressMonitor progressMonitor) {
        SpecadorModel model = getModel();

        if (!model.getUMLCollaborationDiagram()) {
            return false;
        }

        List<RfStructMember> fields = struct.getFields();
        if (fields == null || fields.isEmpty()) {
            return false;
        }

        boolean hasAssociations = false;
        for (RfStructMember field : fields) {
            IRfNamedElement associatedType = field.getAssociatedType();
            // By operator precedence this skips a field when its determinant is known and differs
            // from the struct's, or when it is a port.
            if (field.getFullName() != null && field.getFullName().getDeterminant() != null
                    && !field.getFullName().getDeterminant().equals(struct.getDeterminant())
                    || (field instanceof RfField && ((RfField) field).isPort())) {
                continue; // field of another determinant, or a port
            }
            // Unwraps a list type one level so that a field holding a list of a struct counts as
            // an association with that struct.
            if (associatedType instanceof RfListType) {
                associatedType = ((RfListType) associatedType).getAssociatedType();
            }

            // An association needs a non-private field whose type is a non-predefined struct other
            // than this one; a field typed as the struct itself does not count.
            if (!field.isPrivate() && (associatedType instanceof RfStruct
                    && !(associatedType instanceof RfPredefinedStruct)
                    && !associatedType.equals(this.struct))) {
                hasAssociations  = true;
            }
        }

        // no point creating the diagram if there are no relevant associations
        if (!hasAssociations) {
            return false;
        }

        List<Object> elements = new ArrayList<>();
        // namedElement is the same object as struct, set by the constructor.
        elements.add(namedElement);

        UMLDiagramConfiguration config = UMLDiagramConfiguration.getSpecadorCollaborationConfig(model.getOrthogonalClassDiagrams());
        EUMLModel umlModel = EUMLModel.createModel(config, model.getProject(), EPluginConfig.getInstance());
        umlModel.setDiagramKind(UMLModel.DiagramKind.COLLABORATION);
        umlModel.setRightTypes(elements);
        umlModel.publicAssociationsOnly = model.isPublicOnlyAPI();

        File file = new File(location, SpecadorConstants.getMessage(SpecadorConstants.diagramFileName,
                new Object[] { "collaboration", getName() }));

        progressMonitor.subTask(SpecadorConstants.getMessage(SpecadorConstants.generateFileMessage,
                new Object[] { SpecadorProgressMonitor.SpecadorLanguageKind.E.getName(), file.getName() }));
        String svg = SpecadorSVGDiagramFactory.newUMLDiagram(getName(), umlModel, "", true, LanguageKind.E);

        location.mkdirs();
        return FreeMarkerFileGenerator.writeFileContent(model, file, svg, progressMonitor, 0);
    }

    /**
     * For each ancestor, nearest first, and for each of its methods that the contributor keeps,
     * looks up this struct's local method of the same name. Matches that are neither TCMs nor
     * empty by-event methods and come from non-test modules are added with the ancestor as parent,
     * so a method found in two ancestors appears twice.
     */
    public List<IFreeMarkerWrapper> getExtendedMethods() {
        List<IFreeMarkerWrapper> result = new LinkedList<>();
        RfStruct parent = struct;
        // traverse the parent types of current struct and look for local
        // members with the same name
        while ((parent = parent.getParentStruct()) != null) {
            List<RfStructMember> methods = parent.getMethods();
            for (RfStructMember method : methods) {
                if (LanguageContributor.get(LanguageKind.E).shouldFilter(method)) {
                    continue;
                }

                // The lookup uses the ancestor's method name, but the wrapper holds this struct's
                // local method, not the ancestor's.
                RfMethod baseMethod = struct.getLocalMethod(method.getName());
                //TCM methods are not to be generated for an extended routine documentation
                if (baseMethod != null && baseMethod.getModule() != null
                        && !baseMethod.getModule().isDefinedInTest() && !baseMethod.isTCM()
                        && !isByEvent(baseMethod)) {
                    MethodWrapper methodWrapper = new MethodWrapper(getModel(), baseMethod);
                    methodWrapper.setParent(parent);
                    result.add(methodWrapper);
                }
            }
        }

        return result;
    }

    /**
     * Follows the same ancestor walk as getExtendedMethods but keeps only TCMs, and does not apply
     * the by-event rule.
     */
    public List<IFreeMarkerWrapper> getExtendedTCMs() {
        List<IFreeMarkerWrapper> result = new LinkedList<>();
        RfStruct parent = struct;

        while ((parent = parent.getParentStruct()) != null) {
            List<RfStructMember> methods = parent.getMethods();
            for (RfStructMember method : methods) {
                if (LanguageContributor.get(LanguageKind.E).shouldFilter(method)) {
                    continue;
                }

                RfMethod baseMethod = struct.getLocalMethod(method.getName());
                if (baseMethod != null && baseMethod.getModule() != null
                        && !baseMethod.getModule().isDefinedInTest() && baseMethod.isTCM()) {
                    MethodWrapper methodWrapper = new MethodWrapper(getModel(), baseMethod);
                    methodWrapper.setParent(parent);
                    result.add(methodWrapper);
                }
            }
        }

        return result;
    }

    /**
     * Uses the same ancestor walk for events, keeping local events from non-test modules; these
     * wrappers are built without the struct argument that getEvents passes.
     */
    public List<IFreeMarkerWrapper> getExtendedEvents() {
        List<IFreeMarkerWrapper> result = new LinkedList<>();
        RfStruct parent = struct;
        // traverse the parent types of current struct and look for local
        // members with the same name
        while ((parent = parent.getParentStruct()) != null) {
            List<RfStructMember> events = parent.getEvents();
            for (RfStructMember event : events) {
                if (LanguageContributor.get(LanguageKind.E).shouldFilter(event)) {
                    continue;
                }

                RfEvent baseEvent = struct.getLocalEvent(event.getName());
                if (baseEvent != null && baseEvent.getModule() != null
                        && !baseEvent.getModule().isDefinedInTest()) {
                    EventWrapper eventWrapper = new EventWrapper(getModel(), baseEvent);
                    eventWrapper.setParent(parent);
                    result.add(eventWrapper);
                }
            }
        }

        return result;
    }

}
