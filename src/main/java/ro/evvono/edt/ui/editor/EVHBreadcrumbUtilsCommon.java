/*
 * Supplies the e-language side of the verification hierarchy breadcrumb. It resolves fields and
 * structs to struct layers, builds one level of child tree wrappers for a layer, walks the project
 * backwards from a struct layer to collect chains of instance fields that reach it, and lists the
 * unit layers in an editor's file. Instance-path search flows from
 * computeVHBreadcrumbInstancePaths into the recursive internalRecursiveComputeXVMInstancePaths,
 * which asks computeXVMInstances at each level for the fields that instantiate the current layer.
 * The recursion is cut short by throwing StopComputeVHBCInstacePathsException once the path limit
 * is reached. Subclasses supply the editor cursor through getCursor, which is used only to order a
 * file's children.
 */
package ro.evvono.edt.ui.editor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.diagrams.DDiagram;
import ro.evvono.dvt.diagrams.ch.CHDiagram2;
import ro.evvono.dvt.diagrams.ch.model.CHContainer;
import ro.evvono.dvt.diagrams.editor.DDiagramEditor;
import ro.evvono.dvt.diagrams.editor.DDiagramEditorInput;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSerializerRepo;
import ro.evvono.dvt.ui.editor.breadcrumb.IBreadcrumbSerializer;
import ro.evvono.dvt.ui.editor.breadcrumb.IDVTBreadcrumbHost;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.StopComputeVHBCInstacePathsException;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbInstancePath;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbInstancePathsResult;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbUtils;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.lazy.views.verification.hierarchy.IVHLabelProvider;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfListType;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfSpecman;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.VHLabelProvider;
import ro.evvono.edt.base.ui.editor.AbstractEVHBreadcrumbUtils;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Verification hierarchy breadcrumb utilities for e nature specific code.
 */
@SuppressWarnings("restriction")
public abstract class EVHBreadcrumbUtilsCommon extends AbstractEVHBreadcrumbUtils {

	@Override
	public IBreadcrumbSerializer getBreadcrumbSerializer() {
		return BreadcrumbSerializerRepo.getSerializer(LanguageKind.E, EVHBreadcrumbSerializer.class);
	}

	@Override
	public VHBreadcrumbUtils getUtils() {
		return this;
	}

	@Override
	public LanguageKind getNature() {
		return LanguageKind.E;
	}

	@Override
	public boolean validateScopeForBreadcrumb(IRfBreadcrumbElement elem) {
		return true;
	};

	/**
	 * Handles two cases. For an instance field whose type is a struct (one list level unwrapped),
	 * it returns the layer whose determinant equals the field's associated type determinant, or
	 * else the struct's first layer. For a struct, it returns the layer matching the struct's own
	 * determinant, or null. Every other input, including a non-instance field or a field with a
	 * non-struct type, gives null.
	 */
	@Override
	public RfStructLayer getStructFromField(RfNamedElement element) {
		if (element instanceof RfField) {
			RfType type = ((RfField) element).getAssociatedType();
			Determinant associatedTypeDeterminant = ((RfField) element).getAssociatedTypeDeterminant();
			if (type instanceof RfListType) {
				type = ((RfListType)type).getAssociatedType();
			}
			if (((RfField) element).isInstance() && type instanceof RfStruct) {
				for (RfDefElement layer : ((RfStruct)type).getLayers()) {
					if (layer instanceof RfStructLayer && associatedTypeDeterminant != null && associatedTypeDeterminant.equals(((RfStructLayer)layer).getDeterminant())) {
						return (RfStructLayer) layer;
					}
				}
				// Reached when the field has no associated type determinant or no layer matches
				// it.
				return (RfStructLayer) ((RfStruct)type).getFirstLayer();
			}
			return null;
		} else if (element instanceof RfStruct) {
			Determinant determinant = ((RfStruct)element).getDeterminant();
			for (RfDefElement layer : ((RfStruct)element).getLayers()) {
				if (layer instanceof RfStructLayer && determinant.equals(((RfStructLayer)layer).getDeterminant())) {
					return (RfStructLayer) layer;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * A struct layer keeps itself and passes its determinant on, so its children are filtered to
	 * that layer. Any other element is replaced by its named element and passes a null
	 * determinant, leaving addChildren to derive one.
	 */
	@Override
	public IDVTElementWrapper createElementWrapper(IProject project, IRfVHBreadcrumbElement element) {
		Determinant determinant = null;
		if (!(element instanceof RfStructLayer)) {
			element = (IRfVHBreadcrumbElement) element.getNamedElement();
		} else {
			determinant = ((RfStructLayer)element).getDeterminant(); 
		}

		RfTreeElementWrapper rootTop = new RfTreeElementWrapper(element);
		addChildren(rootTop, determinant);

		return rootTop;
	}

	/**
	 * Adds one level of children under rootTop: the instance fields of the struct reached from the
	 * wrapped element, filtered by determinant. A def element is first turned into its named
	 * element. A list type continues only when it holds a struct. A struct iterates its own raw
	 * fields. A field or other member continues only if it is an instance whose type is a struct
	 * or a list of structs.
	 */
	private void addChildren(RfTreeElementWrapper rootTop, Determinant determinant) {
		Object element = rootTop.getRfElement();
		if (element instanceof IRfDefElement) {
			element = ((RfDefElement)element).getNamedElement();
		}
		if (!(element instanceof RfNamedElement)) {
			return;
		}
		
		Set<Determinant> visited = new HashSet<>();
		
		// A field given no determinant uses its associated type's determinant.
		if (determinant == null && element instanceof RfField) {
			determinant = ((RfField)element).getAssociatedTypeDeterminant();
		}
		
		if (element instanceof RfListType) {
			RfType associatedType = ((RfListType) element).getAssociatedType();
			if (!( associatedType instanceof RfStruct)) {
				return;
			}
			
			element = associatedType;
		}
		
		Iterator<RfStructMember> fieldsIterator = null;
		if (element instanceof RfStruct) {
			fieldsIterator = ((RfStruct)element).getRawFieldsIterator(true);
		} else {
			RfType associatedType = ((RfStructMember)element).getAssociatedType();
			// Non-instance fields, and members whose type is neither a struct nor a list, produce
			// no children.
			if ((element instanceof RfField && !((RfField)element).isInstance()) || !(associatedType instanceof RfStruct || associatedType instanceof RfListType)) {
				return;
			}
			
			// For a list type, getAssociatedBaseType reaches the element type, and only struct
			// elements go on.
			if (associatedType instanceof RfListType) {
				associatedType = ((RfListType)associatedType).getAssociatedBaseType();
				if (!(associatedType instanceof RfStruct)) {
					return;
				}
			}
			
			element = associatedType;
			fieldsIterator = ((RfStruct)associatedType).getRawFieldsIterator(true);
		}
		
		// If no determinant has been found yet, the type's own determinant is used.
		if (determinant == null && element instanceof RfType) {
			determinant = ((RfType)element).getDeterminant();
		}
		
		visited.add(determinant);
		
		if (fieldsIterator != null) {
			while (fieldsIterator.hasNext()) {
				RfStructMember field = fieldsIterator.next();
				if (field == null) {
					continue;
				}
				
				RfType associatedType = field.getAssociatedType();
				 // Only instance fields of struct or list type are candidates for children; all
				 // others are skipped.
				 if (!((RfField)field).isInstance() || !(associatedType instanceof RfStruct || associatedType instanceof RfListType)) {
						continue;
					}
				 
				 // A list-typed field is kept only when its base element type is a struct.
				 if (associatedType instanceof RfListType) {
					 associatedType = ((RfListType)associatedType).getAssociatedBaseType();
					 if (!(associatedType instanceof RfStruct)) {
						 continue;
					 }
				 }
				 
				 if (field instanceof RfField) {
					 String associatedTypeName = associatedType.getName();
					 // Fields typed as one of the listed port types, or as a TLM port according to
					 // RfSpecman.isTLMPort, are left out of the tree.
					 if (associatedTypeName.equals("any_simple_port") ||
							 associatedTypeName.equals("any_event_port") ||
							 associatedTypeName.equals("any_interface_port") ||
							 associatedTypeName.equals("any_buffer_port") ||
							 associatedTypeName.equals("any_method_port") ||
							 RfSpecman.isTLMPort(associatedTypeName)) {
						 continue;
					 }
				 }
				 
				 // The struct's layers are indexed by determinant, so a field whose own
				 // determinant names one of these layers is recognised as declared in a particular
				 // layer.
				 Map<Determinant, RfStructLayer> layersByDeterminant= new HashMap<Determinant, RfStructLayer>();
				 List<RfDefElement> layers = ((RfNamedElement)element).getLayers();
				 for (RfDefElement layer: layers) {
					 layersByDeterminant.put(((RfStructLayer)layer).getDeterminant(), (RfStructLayer)layer);
				 }
				 
				 AbstractRfTreeElementWrapper fieldWrapper = EPluginConfig.getInstance().createElementTreeWrapper(field);
				 Determinant fieldDeterminant = field.getFullName().getDeterminant(); 
				 
				 // A field declared in another layer of this struct is shown only when the current
				 // determinant contains that layer's determinant, and it is tagged WHEN_SUBTYPE
				 // with the determinant text. With a null determinant, such fields are never
				 // added. Any other field is added when there is no determinant, when the
				 // determinant contains the field's determinant, or when the struct is like the
				 // field's parent struct.
				 if (layersByDeterminant.containsKey(fieldDeterminant) && !fieldDeterminant.equals(determinant)) {
					 if (determinant != null) {
						 if (determinant.contains(fieldDeterminant, true)) {
							 fieldWrapper.setAdditionalInfo(IDVTElementWrapper.Attribute.WHEN_SUBTYPE, fieldDeterminant.toString());
							 rootTop.addChild(fieldWrapper);
						 }
					 }
				 } else {
					 if (determinant == null || determinant.contains(fieldDeterminant, true) || ((RfStruct)element).isLike(field.getParentStruct().getName())) {
						 rootTop.addChild(fieldWrapper);
					 }
				 }
			}
		}
	}
	
	/**
	 * Only a struct can yield a result: its first declaration that is a unit layer. A struct with
	 * no unit-layer declaration gives null.
	 */
	protected IRfVHBreadcrumbElement getVHElemFromNamedElem(IProject project, IRfNamedElement vhBCElement) {
		if (!(vhBCElement instanceof RfStruct)) {
			return null;
		}
		RfStruct struct = (RfStruct) vhBCElement;
		List<RfDefElement> children = struct.getDeclarations();
		for (RfDefElement child : children) {
			if (child instanceof RfStructLayer && ((RfStructLayer)child).isUnit()) {
				return child;
			}
		}
		return null;
	}

	
	/**
	 * For a field layer, returns the declaration of the field's struct type (one list level
	 * unwrapped), or null for a non-struct type. Any other element gives its enclosing scope, cast
	 * to a named element.
	 */
	protected IRfBreadcrumbElement getEnclosingClassOrUnit(IRfBreadcrumbElement element) {
		if (element == null) {
			return null;
		}
		if (!(element instanceof RfFieldLayer)) {
			return (IRfNamedElement) element.getEnclosingScope();
		}
		RfField field = ((RfFieldLayer) element).getField();
		RfType associatedType = field.getAssociatedType();
		if (associatedType instanceof RfListType) {
			associatedType = ((RfListType) associatedType).getAssociatedType();
		}
		if (associatedType instanceof RfStruct) {
			return associatedType.getDeclaration();
		} 
		
		return null;
	}

	/**
	 * Returns an empty string for non-def elements, or when no enclosing class or unit can be
	 * found.
	 */
	protected String getVElementName(IRfVHBreadcrumbElement element) {
		if (!(element instanceof IRfDefElement)) {
			return "";
		}
		IRfBreadcrumbElement enclosingClassOrUnit = getEnclosingClassOrUnit(element);
		if (enclosingClassOrUnit == null) {
			return "";
		}
		return enclosingClassOrUnit.getName();
	}

	/**
	 * A text editor qualifies when its file holds at least one unit layer. A diagram editor
	 * qualifies only when its input shows a CHDiagram2. All other hosts give false.
	 */
	public boolean checkClassesInFile(IDVTBreadcrumbHost editor) {
		if (editor instanceof DVTEditor) {
			// Asks for at most one unit layer and skips sorting, since only the existence of a
			// unit layer matters here.
			List<IRfBreadcrumbElement> vClassesInFile = getVClassesInFile(editor, 1, false);
			if (vClassesInFile == null) {
				return false;
			}
			return !vClassesInFile.isEmpty();
		} else if (editor instanceof DDiagramEditor) {
			DDiagramEditor diagramEditor = (DDiagramEditor) editor;
			DDiagramEditorInput diagramEditorInput = diagramEditor.getInput();
			if (diagramEditorInput == null) {
				return false;
			}
			DDiagram diagram = diagramEditorInput.getDiagram();
			if (diagram instanceof CHDiagram2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The new empty wrapper acts as a placeholder parent so the wrapper is not left without one.
	 */
	protected void setDummyParent(IDVTElementWrapper wrapper) {
		wrapper.setParent(new RfTreeElementWrapper());
	}

	public String getUnitOrComponentLabel() {
		return "unit layers";
	}

	/**
	 * Returns null only when the monitor is already cancelled. It returns an empty result for a
	 * non-def element, an element with no project, a field layer without a base type, or anything
	 * that is not a struct layer. A field layer is first replaced by the declaration of its
	 * field's base type.
	 */
	public VHBreadcrumbInstancePathsResult computeVHBreadcrumbInstancePaths(IRfBreadcrumbElement root, IRfVHBreadcrumbElement xvmType, int limit, IProgressMonitor monitor) {
		final VHBreadcrumbInstancePathsResult result = new VHBreadcrumbInstancePathsResult();
		try {
			if (monitor.isCanceled()) {
				return null;
			}
			IRfSingleLangProject rfProject;
			if (!(xvmType instanceof RfDefElement)) {
				return result;
			}
			rfProject = ((RfDefElement) xvmType).getRfProject();
			if (rfProject == null) {
				return result;
			}
			
			if (xvmType instanceof RfFieldLayer) {
				IRfNamedElement field = ((RfFieldLayer) xvmType).getNamedElement();
				if (!(field instanceof RfField)) {
					return result;
				}
				RfType associatedBaseType = ((RfField) field).getAssociatedBaseType();
				if (associatedBaseType == null) {
					return result;
				}
				xvmType = associatedBaseType.getDeclaration();
			}
			if (!(xvmType instanceof RfStructLayer)) {
				return result;
			}
			
			Set<VHBreadcrumbInstancePathsResult> isVisited = Collections.newSetFromMap(new IdentityHashMap<>());
			internalRecursiveComputeXVMInstancePaths((RfProject) rfProject, (RfStructLayer) xvmType, new ArrayDeque<>(), result, limit, isVisited, monitor);
			
		} catch (StopComputeVHBCInstacePathsException e) {
			// the limit has been reached, just stop the computation
		} catch (Exception e) {
			// Any other failure is logged, and the paths gathered so far are still returned.
			DVTLogger.INSTANCE.logError(e);
		}
		return result;
	}

	/**
	 * Walks the containment graph upward in depth-first order. Each instance field of xvmType is
	 * pushed onto partial, and the search continues into the struct layer that declares the field.
	 * A layer with no instances is a root, so partial is recorded as one path. Because push adds
	 * to the front, the stored list runs outermost first. For example, field b in top T
	 * instantiates U, field a in U instantiates X, and T has no instances: the path is [b, a] with
	 * type T.
	 */
	private void internalRecursiveComputeXVMInstancePaths(RfProject rfProject, RfStructLayer xvmType
			, Deque<RfFieldLayer> partial, VHBreadcrumbInstancePathsResult result, int limit
			, Set<VHBreadcrumbInstancePathsResult> isVisited, IProgressMonitor monitor) throws StopComputeVHBCInstacePathsException {
		if (monitor.isCanceled()) {
			return;
		}
		List<RfFieldLayer> instances = computeXVMInstances(rfProject, xvmType, limit, monitor);
		// A null result from a cancelled scan is handled the same way as no instances, so a path
		// is still recorded at that level.
		if (instances == null || instances.isEmpty()) {
			VHBreadcrumbInstancePath instancePath = new VHBreadcrumbInstancePath(new ArrayList<>(partial), xvmType);
			List<VHBreadcrumbInstancePath> paths = result.instancePaths;
			// An equal path that is already stored is not added again.
			if (!paths.contains(instancePath)) {
				paths.add(instancePath);
			}
			// Reaching the limit sets the flag and throws, which unwinds every recursion level at
			// once; computeVHBreadcrumbInstancePaths catches the exception and returns the result.
			if (paths.size() >= limit) {
				result.limitExceeded = true;
				throw new StopComputeVHBCInstacePathsException();
			}
			return;
		}
		for (RfFieldLayer instance : instances) {
			if (monitor.isCanceled()) {
				return;
			}
			if (!instance.isInstance()) {
				continue;
			}
			RfStructLayer enclosingScope = instance.getStructLayer();
			if (enclosingScope == null) {
				continue;
			}
			// A field already on the current chain is skipped, so a struct that instantiates
			// itself, directly or through others, cannot recurse forever.
			if (partial.contains(instance)) {
				continue;
			}
			partial.push(instance);
			internalRecursiveComputeXVMInstancePaths(rfProject, enclosingScope, partial, result, limit, isVisited, monitor);
			partial.pop();
		}
	}

	/**
	 * Scans every module, each module's children, and their children, all sorted by name so the
	 * result order is stable. It collects instance field layers whose associated type determinant
	 * equals or contains the searched layer's determinant. Cancellation returns an empty list, or
	 * null at one point, and the scan stops as soon as limit matches are found.
	 */
	private List<RfFieldLayer> computeXVMInstances(RfProject rfProject, RfStructLayer structLayer, int limit, IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			return Collections.emptyList();
		}
		if (structLayer == null) {
			return Collections.emptyList();
		}
		List<RfFieldLayer> result = new ArrayList<>(0);

		// Orders null elements first, then elements with null names, then elements by name in
		// natural string order.
		Comparator<IRfBreadcrumbElement> comparator = (o1, o2) -> {
			if (o1 == null && o2 == null) {
				return 0;
			}
			if (o1 == null) {
				return -1;
			}
			if (o2 == null) {
				return 1;
			}
			if (o1.getName() == null && o2.getName() == null) {
				return 0;
			}
			if (o1.getName() == null) {
				return -1;
			}
			if (o2.getName() == null) {
				return 1;
			}
			return o1.getName().compareTo(o2.getName());
		};
		
		Collection<RfModule> rfModules = rfProject.getAllModules();
		if (rfModules == null || rfModules.isEmpty()) {
			return Collections.emptyList();
		}
		if (monitor.isCanceled()) {
			return null;
		}
		Collection<RfModule> modules = new ArrayList<>(rfModules);
		modules = sort(modules, comparator);
		for (RfModule module : modules) {
			if (monitor.isCanceled()) {
				return Collections.emptyList();
			}
			List<RfDefElement> refModChildren = module.getChildren();
			if (refModChildren == null || refModChildren.isEmpty()) {
				continue;
			}
			List<RfDefElement> moduleChildren = new ArrayList<>(refModChildren);
			Collections.sort(moduleChildren, comparator);
			for (RfDefElement moduleChild : moduleChildren) {
				if (monitor.isCanceled()) {
					return Collections.emptyList();
				}
				List<RfDefElement> refChildren = moduleChild.getChildren();
				if (refChildren == null) {
					continue;
				}
				if (monitor.isCanceled()) {
					return Collections.emptyList();
				}
				List<RfDefElement> children = new ArrayList<>(refChildren);
				Collections.sort(children, comparator);
				for (RfDefElement child : children) {
					if (monitor.isCanceled()) {
						return Collections.emptyList();
					}
					RfNamedElement field = child.getNamedElement();
					if (!(field instanceof RfField) || !((RfField)field).isInstance()) {
						continue;
					}
					// A match is either the same determinant or a wider one that contains it, so
					// an instance declared with a containing determinant also counts as an
					// instance of the searched layer.
					Determinant searchedDeterminant = structLayer.getDeterminant();
					Determinant determinant = ((RfField)field).getAssociatedTypeDeterminant();
					if (determinant == null) {
						continue;
					}
					if (determinant.contains(searchedDeterminant) || determinant.equals(searchedDeterminant)) {
						result.add((RfFieldLayer) child);
					}
					// The limit is counted per call, so each recursion level can find up to limit
					// instances.
					if (result.size() >= limit) {
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sorts a copy, leaving the caller's collection untouched.
	 */
	private List<RfModule> sort(Collection<RfModule> collection, Comparator<IRfBreadcrumbElement> comparator) {
		List<RfModule> list = new ArrayList<>(collection);
		list.sort(comparator);
		return list;
	}

	/**
	 * When this field is null, getVHLabelProvider builds a new VHLabelProvider on every call
	 * without storing it.
	 */
	protected IVHLabelProvider vhLabelProvider;
	
	@Override
	public IVHLabelProvider getVHLabelProvider() {
		return vhLabelProvider == null ? new VHLabelProvider(EPluginConfig.getInstance()) : vhLabelProvider;
	}
	
	@Override
	public boolean shouldOpenCreate() {
		return false;
	}

	/**
	 * A named element is judged by its declaration. A def element counts as inside a macro
	 * whenever its start virtual offset is not -1.
	 */
	@Override
	public boolean isInsideMacro(IRfVHBreadcrumbElement element) {
		if (element instanceof RfNamedElement) {
			return isInsideMacro(((RfNamedElement)element).getDeclaration());
		} else if (element instanceof RfDefElement) {
			int startVirtualOffset = ((RfDefElement)element).getStartVirtualOffset();
			if (startVirtualOffset != -1) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Computes the path for a diagram element, from the element up through its enclosing containers. <br>
	 *  <br>
	 * @param component 
	 * @param isSIMGenerated
	 */
	public List<IRfBreadcrumbElement> getPathSegmentsForDiagram(CHContainer component, boolean isSIMGenerated) {
		// Recurses through parent containers. The topmost container, which has no parent, adds
		// nothing, so the returned list starts at the given component and stops just below the
		// root. A named element is replaced by the def element that getDefElementUsingDeterminant
		// returns for it.
		if (component == null) {
			return Collections.emptyList();
		}
		CHContainer enclosingGate = component.getParent();
		if (component.getParent() == null) {
			return Collections.emptyList();
		}
		Object element = component.getWrapper().getRfElement();
 		if (!(element instanceof IRfBreadcrumbElement)) {
			return Collections.emptyList();
		}
 		if (element instanceof IRfNamedElement) {
 			element = getDefElementUsingDeterminant((IRfNamedElement) element);
 		}
 		List<IRfBreadcrumbElement> result = new ArrayList<>();
 		result.add((IRfBreadcrumbElement) element);
 		result.addAll(getPathSegmentsForDiagram(enclosingGate, false));
 		return result;
	}

	@Override
	public boolean initializeVHBCModel(IProject project) {
		return true;
	};

	protected List<IRfBreadcrumbElement> getVClassesInFile(IDVTBreadcrumbHost editor, int numberOfClasses) {
		return getVClassesInFile(editor, numberOfClasses, true);
	}

	/**
	 * Returns null when the editor, its project, a file input, the reflection project, the file's
	 * module, or its children are missing. Otherwise it returns the unit layers among the module's
	 * top-level children, stopping once numberOfClasses have been found. A negative count never
	 * matches, so all unit layers are returned.
	 */
	protected List<IRfBreadcrumbElement> getVClassesInFile(IDVTBreadcrumbHost editor, int numberOfClasses, boolean shouldSort) {
		if (editor == null) {
			return null;
		}
		IProject project = editor.getProject();
		if (project == null) {
			return null;
		}
		IEditorInput editorInput = editor.getEditorInput();
		if (!(editorInput instanceof FileEditorInput)) {
			return null;
		}
		RfProject rfProject = RfManager.getInstance().getRfProject(project);
		if (rfProject == null) {
			return null;
		}
		IFile file = ((FileEditorInput) editorInput).getFile();
		RfModule fileDef = rfProject.getModule(file);
		if (fileDef == null) {
			return null;
		}
		Collection<RfDefElement> children = fileDef.getChildren();
		if (children == null) {
			return null;
		}
		ArrayList<RfDefElement> sortedChildren = new ArrayList<>(children);
		if (shouldSort) {
			// Sorting puts the element that contains the cursor first, then orders the rest by
			// start offset. A failure during sorting is logged, and the loop goes on with the list
			// as it stands.
			int editorCursor = getCursor(editor);
			try {
				Collections.sort(sortedChildren, new CursorComparator(editorCursor).thenComparing(DEF_COMPARATOR));
			} catch (Exception e) {
				DVTLogger.INSTANCE.logError(e);
			}
		}
		List<IRfBreadcrumbElement> vClassesInFile = new ArrayList<>();
		for (RfDefElement child : sortedChildren) {
			if (child instanceof RfStructLayer && ((RfStructLayer) child).isUnit()) {
				vClassesInFile.add(child);
			}
			if (vClassesInFile.size() == numberOfClasses) {
				return vClassesInFile;
			}
		}
		return vClassesInFile;
	}

	/**
	 * Ranks an element whose inclusive offset range contains the cursor ahead of the other. If
	 * neither contains it, the two are treated as equal so the next comparator decides. For
	 * example, with the cursor at 50, an element spanning 40–60 comes before one spanning 0–30.
	 */
	static class CursorComparator implements Comparator<RfDefElement> {
		
		private int cursorOffset;

		public CursorComparator(int cursorOffset) {
			this.cursorOffset = cursorOffset;
		}
		
		@Override
		public int compare(RfDefElement o1, RfDefElement o2) {
			if (contains(o1, cursorOffset)) {
				return -1;
			}
			if (contains(o2, cursorOffset)) {
				return  1;
			}
			return 0;
		}

		private boolean contains(RfDefElement def, int cursorOffset) {
			if (def.getStartOffset() <= cursorOffset && def.getEndOffset() >= cursorOffset) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Orders elements by start offset, ascending, by subtracting the two offsets.
	 */
	private static final Comparator<RfDefElement> DEF_COMPARATOR = (o1, o2) -> o1.getStartOffset() - o2.getStartOffset();

	/**
	 * Supplies the cursor offset that CursorComparator uses in getVClassesInFile.
	 */
	protected abstract int getCursor(IDVTBreadcrumbHost editor);
}
