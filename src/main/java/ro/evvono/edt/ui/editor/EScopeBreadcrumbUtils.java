/*
 * Supplies the e-language behavior for the scope breadcrumb: which children appear under a scope,
 * which icon and extra label text each element gets, how a clicked element is opened, and which
 * elements count as roots, packages, functions or macros. A single shared instance is handed out
 * by getInstance. Child listing starts at the project root element, whose signature equals the e
 * nature id, with the packages that hold at least one layered type. Below a package come the type
 * layers declared in it, and below a layer come its enums or members, each step capped by
 * maxChildCount. getImage first chooses an icon from the named element's concrete class and
 * otherwise falls back to one chosen by its RfKind, while the action-block and assert hooks return
 * fixed values.
 */
package ro.evvono.edt.ui.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.DVTRfUtils;
import ro.evvono.dvt.model.reflection.IRfActionBlockElement;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSerializerRepo;
import ro.evvono.dvt.ui.editor.breadcrumb.IBreadcrumbSerializer;
import ro.evvono.dvt.ui.editor.breadcrumb.IDVTBreadcrumbHost;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbSerializer;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbUtils;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.FullName;
import ro.evvono.edt.base.model.reflection.IRfAssociatedType;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfFieldPropConstraint;
import ro.evvono.edt.base.model.reflection.RfFieldTypeConstraint;
import ro.evvono.edt.base.model.reflection.RfKind;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfMacroLayer;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfMethodType;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfSpecman;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.RfVarLayer;
import ro.evvono.edt.base.model.reflection.semantic.RfSubtypeElement;
import ro.evvono.edt.base.model.reflection.util.RfUtils;
import ro.evvono.edt.base.model.reflection.views.EQuickViewersUtil;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.ui.editor.AbstractEEditor;
import ro.evvono.edt.base.ui.editor.hyperlink.RfNamedElementActionHyperlink;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Utilities for the e breadcrumb provider.
 * 
 */
public class EScopeBreadcrumbUtils extends EScopeBreadcrumbUtilsCommon {
  /** The instance. */
  private static EScopeBreadcrumbUtils INSTANCE;
  /** The sync object. */
  private static final Object SYNC_OBJECT = new Object();

  /** Retrieve the instance of the utils. */
  public static ScopeBreadcrumbUtils getInstance() {
    // Creates the shared instance lazily on the first call; callers receive it typed as the base
    // ScopeBreadcrumbUtils.
    if (INSTANCE == null) {
      synchronized (SYNC_OBJECT) {
        INSTANCE = new EScopeBreadcrumbUtils();
      }
    }

    return INSTANCE;
  }

  /**
   * Get the wrapper element suitable for show diagram for the scope.
   * 
   * @param scope
   * @return
   */
  public IDVTElementWrapper createShowDiagramWrapper(IRfBreadcrumbElement scope) {
    // Defaults to the scope itself; the two checks below may replace it before it is wrapped for
    // the diagram.
    Object diagramScope = scope;

    // For a subtype element, picks the struct's subtype layer whose determinant equals the
    // subtype's, skipping null layers; the loop does not stop at a match, so the last matching
    // layer wins, and with no match the subtype element itself is wrapped.
    if (scope instanceof RfSubtypeElement) {
      Determinant det = ((RfSubtypeElement) scope).getSubtypeDeterminant();
      RfStruct struct = ((RfSubtypeElement) scope).getStruct();
      for (RfStructLayer layer : struct.getSubTypeLayers()) {
        if (layer != null && layer.getDeterminant().equals(det)) {
          diagramScope = layer;
        }
      }
    }

    // Tests the original scope argument, not the value chosen above: a struct layer passed in is
    // replaced by its struct's named element.
    if (scope instanceof RfStructLayer) {
      diagramScope = ((RfStructLayer) scope).getNamedElement();
    }

    return new RfTreeElementWrapper(diagramScope);
  }

  /**
   * Compute all the children that should be shown for a certain scope.
   * 
   * @param scope
   * @param project
   * @param maxChildCount
   * @return
   */

  public List<IRfBreadcrumbElement> computeScopeChildren(IRfBreadcrumbElement scope, IProject project,
      int maxChildCount) {
    // The project root element, recognized by a signature equal to the id returned by
    // getLanguageNature, lists the project's packages instead; maxChildCount is not applied on
    // that path.
    if (scope instanceof IRfNamedElement && "ro.evvono.edt.enature".equals(((IRfNamedElement) scope).getSignature())) { //$NON-NLS-1$
      return computeValidLibsOrPacks(project);
    }

    // Any other scope starts from an empty list that getChildren fills, stopping once its size
    // reaches maxChildCount.
    List<IRfBreadcrumbElement> children = new ArrayList<IRfBreadcrumbElement>();
    getChildren(children, scope, maxChildCount);

    return children;
  }

  /**
   * Returns the non-predefined packages of the project's reflection model that contain at least
   * one type with layers; a null project, a missing RfProject or an empty package set all give an
   * empty list, never null.
   */
  protected List<IRfBreadcrumbElement> computeValidLibsOrPacks(IProject project) {
    List<IRfBreadcrumbElement> children = new ArrayList<IRfBreadcrumbElement>();

    if (project == null) {
      return children;
    }

    RfProject rfProject = RfManager.getInstance().getRfProject(project);
    if (rfProject == null) {
      return children;
    }

    Collection<RfStruct> allStructs = rfProject.getAllPackages();
    if (allStructs == null || allStructs.isEmpty()) {
      return children;
    }

    // Iterates over a snapshot copy of the package collection rather than the model's collection
    // itself.
    Collection<RfStruct> filteredChildren = new ArrayList<RfStruct>(allStructs);

    for (RfStruct packElem : filteredChildren) {
      if (packElem.isPredefined()) {
        continue;
      }

      Collection<RfType> psChildren = packElem.getTypes();
      if (psChildren == null || psChildren.isEmpty()) {
        continue;
      }

      // Collects the types that have at least one layer; only whether this list ends up empty
      // matters, so a package whose types all report hasNoLayers() is left out.
      List<RfNamedElement> nonPredefChildren = new ArrayList<RfNamedElement>();
      Collection<RfType> typeChildren = new ArrayList<RfType>(psChildren);

      for (RfType type : typeChildren) {
        if (type.hasNoLayers()) {
          continue;
        }
        nonPredefChildren.add(type);
      }

      if (nonPredefChildren.isEmpty()) {
        continue;
      }

      children.add(packElem);
    }

    return children;
  }

  /**
   * Appends to children the breadcrumb children of parent; only packages, scalar type layers and
   * struct layers produce any, and adding stops as soon as the list size reaches maxChildCount.
   */
  private void getChildren(List<IRfBreadcrumbElement> children, IRfBreadcrumbElement parent, int maxChildCount) {
    // For a package, lists every layer of its non-predefined types whose package name equals the
    // package's name, so layers of those types declared elsewhere are not shown here.
    if (RfStruct.isPackageElement(parent, true)) {
      Collection<RfType> ps = ((RfStruct) parent).getTypes();

      if (ps == null || ps.isEmpty()) {
        return;
      }

      // Walks a copy of the package's type collection.
      Collection<RfType> psCopy = new ArrayList<RfType>(ps);

      for (RfType currentType : psCopy) {
        if (currentType.isPredefined()) {
          continue;
        }
        // The label lets a duplicate found in the inner scan move straight on to the next layer.
        LAYERS: for (RfDefElement defElem : currentType.getLayers()) {
          if (defElem != null && parent.getName().equals(defElem.getPackageName())) {
            // Only struct layers carry a determinant key; for other layers it stays null.
            Determinant newLayerKey = null;
            if (defElem instanceof RfStructLayer) {
              newLayerKey = ((RfStructLayer) defElem).getDeterminant();
            }
            // A struct layer is skipped when an already listed struct layer has an equal
            // determinant, and any layer is skipped when an already listed scalar type layer has
            // the same named element; for example, two layers of one struct with equal
            // determinants show up once.
            for (IRfBreadcrumbElement ch : children) {
              if (ch instanceof RfStructLayer && defElem instanceof RfStructLayer) {
                if (((RfStructLayer) ch).getDeterminant().equals(newLayerKey)) {
                  continue LAYERS;
                }
              } else if (ch instanceof RfScalarTypeLayer) {
                RfNamedElement ne = ((RfScalarTypeLayer) ch).getNamedElement();
                if (ne != null && ne.equals(defElem.getNamedElement())) {
                  continue LAYERS;
                }
              }
            }
            children.add(defElem);
            // Returning here ends the whole package scan, not only the current type.
            if (children.size() == maxChildCount) {
              return;
            }
          }
        }
      }

      return;
    }

    // Beyond packages, only definition elements can have children; anything else yields nothing.
    if (!(parent instanceof RfDefElement)) {
      return;
    }

    // A scalar type layer lists its enums, skipping nulls and enums already in the list; a null
    // enum collection adds nothing.
    if (parent instanceof RfScalarTypeLayer) {
      Collection<RfEnum> childrenEnums = ((RfScalarTypeLayer) parent).getEnums();

      if (childrenEnums == null) {
        return;
      }

      for (final RfNamedElement currentElem : childrenEnums) {
        // NamedElement is sometimes null, so make sure.
        if (currentElem != null && !children.contains(currentElem)) {
          children.add(currentElem);
          if (children.size() == maxChildCount) {
            break;
          }
        }
      }
    } else if (parent instanceof RfStructLayer) {
      // The label lets a duplicate found in the inner scan move on to the next child; duplicates
      // are detected with equals against every entry already listed.
      OUTER2: for (RfDefElement child : ((RfStructLayer) parent).getChildren()) {
        /*
         * Do not show RfVarLayer elements in breadcrumb.
         */
        if (child instanceof RfVarLayer) {
          continue;
        }
        /*
         * Skip null children and children without a named element.
         */
        if (child == null || child.getNamedElement() == null) {
          continue;
        }

        for (final IRfBreadcrumbElement current : children) {
          if (child.equals(current)) {
            continue OUTER2;
          }
        }

        children.add(child);
        // Reaching the cap ends the scan, leaving any remaining children unlisted.
        if (children.size() == maxChildCount) {
          break;
        }
      }
    }
  }

  /**
   * Get the additional info for the name of the element.
   * 
   * @param scope
   * @param isForDropdown
   * @return
   */
  public String getNameAdditionalInfo(IRfBreadcrumbElement scope, boolean isForDropdown) {
    // Dropdown entries get extra text only for struct layers, and method layers never get any.
    if (!(scope instanceof RfStructLayer) && isForDropdown) {
      return ""; //$NON-NLS-1$
    }
    if (scope instanceof RfMethodLayer) {
      return ""; //$NON-NLS-1$
    }
    // A struct layer shows its determinant in string form.
    if (scope instanceof RfStructLayer) {
      return ((RfStructLayer) scope).getDeterminant().toString();
    }
    // Other definition elements are judged by their named element; only struct members then get
    // text, everything else an empty string.
    if (scope instanceof IRfDefElement) {
      scope = ((IRfDefElement) scope).getNamedElement();
    }
    if (scope instanceof RfStructMember) {
      RfStructMember rsm = (RfStructMember) scope;
      String addInfo = rsm.getName();
      String subtype = null;
      FullName fn = rsm.getFullName();
      if (fn != null) {
        Determinant det = fn.getDeterminant();
        // The subtype suffix is added only when the determinant's string form differs from its
        // plain name, giving "name [subtype]"; a member without a full name or determinant shows
        // just its name.
        if (det != null && !det.toString().equals(det.getName())) {
          subtype = det.toString();
        }
      }
      if (subtype != null) {
        addInfo = DVTStringUtil.appendString(addInfo, " [", subtype, "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      return addInfo;
    }

    return ""; //$NON-NLS-1$
  }

  /**
   * Open the given element in the editor.
   * 
   * @param editor
   * @param element
   */
  public void openElement(final IDVTBreadcrumbHost editor, Object element) {
    // A definition element opens at its text span; the end offset is inclusive, hence the +1, so
    // start 10 and end 19 give a region at offset 10 with length 10.
    if (element instanceof IRfDefElement) {
      final IRegion region =
          new Region(((IRfDefElement) element).getStartOffset(),
              ((IRfDefElement) element).getEndOffset() - ((IRfDefElement) element).getStartOffset() + 1);

      // Requires the host to be an AbstractEEditor, which supplies the plugin config; when no
      // hyperlink is created nothing is opened.
      RfNamedElementActionHyperlink actionHyperlink =
          RfUtils.createOpenAction(((AbstractEEditor) editor).getRfProject().getPluginConfig(),
              (RfDefElement) element, editor.getProject(), region, false);

      if (actionHyperlink != null) {
        actionHyperlink.open();
      }

    } else {
      // Any other element is cast to IRfNamedElement and opened through the generic
      // go-to-declaration call.
      DVTRfUtils.goToDeclaration((IRfNamedElement) element, true);
    }
  }

  /**
   * Check if the given element is inside a macro.
   * 
   * @param element
   * @return
   */
  public boolean isInsideMacro(Object element) {
    // True only when the element itself is a macro layer.
    if (element instanceof RfMacroLayer) {
      return true;
    }

    return false;
  }

  /**
   * Check if the given element is a root element for this language.
   * 
   * @param element
   * @return
   */
  public boolean isRootItem(Object element) {
    // A root item is a named element whose signature equals the e nature id, the same test
    // computeScopeChildren uses to switch to package listing.
    if (!(element instanceof RfNamedElement)) {
      return false;
    }
    String language = ((RfNamedElement) element).getSignature();
    if (language == null) {
      return false;
    }
    if (language.equals("ro.evvono.edt.enature")) { //$NON-NLS-1$
      return true;
    }

    return false;
  }

  /**
   * Check if the given element is a function element.
   * 
   * @param element
   * @return
   */
  public boolean isFunction(Object element) {
    // Only method layers count as functions.
    return element instanceof RfMethodLayer;
  }

  /**
   * Get the image for the provided element.
   * 
   * @param function
   * @return
   */
  public Image getImage(Object function) {
    // Non-breadcrumb objects get no image; a definition element is then replaced by its named
    // element, and the root item also gets no image.
    if (!(function instanceof IRfBreadcrumbElement)) {
      return null;
    }
    if (function instanceof RfDefElement) {
      function = ((RfDefElement) function).getNamedElement();
    }
    if (isRootItem(function)) {
      return null;
    }

    RfNamedElement ne = null;
    Image result = null;

    if (function instanceof RfDefElement) {
      ne = ((RfDefElement) function).getNamedElement();
    } else if (function instanceof RfNamedElement) {
      ne = (RfNamedElement) function;
    } else {
      // An element that is neither a definition nor a named element gets the NONE image.
      return DVTImages.imageCache.getImage(DVTImages.NONE);
    }

    if (ne instanceof RfMacro) {
      return DVTImages.imageCache.getImage(DVTImages.MACROS);
    }

    // TODO package element image should not be here
    if (RfStruct.isPackageElement(ne, true)) {
      return DVTImages.imageCache.getImage(DVTImages.OUTLINE_PACKAGE);
    }

    if ((Object) ne instanceof RfMethodType) {
      result = DVTImages.imageCache.getImage(DVTImages.METHOD_TYPE);

    } else if (ne instanceof RfStruct) {
      // The struct flags are tried in order and the first match wins; a predefined unit or struct
      // shows the half icon when it has a first layer and the plain predefined icon otherwise.
      RfStruct struct = (RfStruct) ne;
      if (struct.isSLNToken()) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SLN_TOKEN);
      } else if (struct.isSDLAgent()) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SDL_AGENT);
      } else if (struct.isSDLScenario()) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SDL_SCENARIO);
      } else if (struct.isSLNComponent()) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SLN_COMPONENT);
      } else if (struct.isSLNAction()) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SLN_ACTION);
      } else if (struct.isInterface()) {
        if (struct.isPredefined()) {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_INTERFACE_CLASS_GRAY);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_INTERFACE_CLASS);
        }
      } else if (struct.isUnit()) {
        if (struct.isPredefined()) {
          if (struct.getFirstLayer() != null) {
            result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_PUNIT_HALF);
          } else {
            result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_PUNIT);
          }
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT);
        }

      } else if (struct.getFirstLayer() != null && struct.isLike("any_sequence")) { //$NON-NLS-1$
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
      } else if (struct.isPredefined()) {
        if (struct.getFirstLayer() != null) {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_PSTRUCT_HALF);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_PSTRUCT);
        }
      } else {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT);
      }

    } else if (ne instanceof RfMethod) {
      result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_METHOD);
    } else if (ne instanceof RfField) {
      // A field's icon depends on its associated type name and direction: simple and event ports
      // have in, out and inout icons, while buffer, method and TLM ports have only in and out, any
      // direction other than DIRECTION_IN taking the out icon.
      RfField field = (RfField) ne;
      String associatedTypeName = field.getAssociatedTypeName();
      int direction = field.getDirection();

      if (associatedTypeName.equals("any_simple_port")) { //$NON-NLS-1$
        if (direction == RfField.DIRECTION_IN) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_SIMPLE_IN);
        } else if (direction == RfField.DIRECTION_OUT) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_SIMPLE_OUT);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_SIMPLE_INOUT);
        }
      } else if (associatedTypeName.equals("any_event_port")) { //$NON-NLS-1$
        if (direction == RfField.DIRECTION_IN) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_EVENT_IN);
        } else if (direction == RfField.DIRECTION_OUT) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_EVENT_OUT);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_EVENT_INOUT);
        }
      } else if (associatedTypeName.equals("any_buffer_port")) { //$NON-NLS-1$
        if (direction == RfField.DIRECTION_IN) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_BUFFER_IN);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_BUFFER_OUT);
        }
      } else if (associatedTypeName.equals("any_method_port")) { //$NON-NLS-1$
        if (direction == RfField.DIRECTION_IN) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_METHOD_IN);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_METHOD_OUT);
        }
      } else if (RfSpecman.isTLMPort(associatedTypeName)) {
        if (direction == RfField.DIRECTION_IN) {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_INTERFACE_IN);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.PORT_INTERFACE_OUT);
        }
      } else if (field.isInstance()) {
        if (field.isPredefined()) {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_PUNIT_INSTANCE);
        } else {
          result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_INSTANCE);
        }
      } else if ((Object) field instanceof RfFieldPropConstraint) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_CONSTRAINT);
      } else if ((Object) field instanceof RfFieldTypeConstraint) {
        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_CONSTRAINT);
      } else {

        result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_FIELD);
      }

    } else if (ne instanceof RfScalarType) {
      result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_TYPE);
    } else if (ne instanceof RfEvent) {
      result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_EVENT);
    }

    // A result from the class-based checks wins; only when none matched is the kind-based fallback
    // below used.
    if (result != null) {
      return result;
    }

    // fall back to an image chosen by the kind of the element
    RfKind kind = RfKind.of((IRfNamedElement) function);
    ImageDescriptor id = DVTImages.NONE;
    switch (kind) {

    case FIELD:
      id = DVTImages.OUTLINE_FIELD;
      break;
    case CONSTRAINT:
      id = DVTImages.OUTLINE_CONSTRAINT;
      break;
    case ENUM_ELEMENT:
      id = DVTImages.OUTLINE_ENUM_ITEM;
      break;
    case PORT_SIMPLE_IN:
      id = DVTImages.PORT_SIMPLE_IN;
      break;
    case PORT_SIMPLE_OUT:
      id = DVTImages.PORT_SIMPLE_OUT;
      break;
    case PORT_SIMPLE_INOUT:
      id = DVTImages.PORT_SIMPLE_INOUT;
      break;
    case PORT_EVENT_IN:
      id = DVTImages.PORT_EVENT_IN;
      break;
    case PORT_EVENT_OUT:
      id = DVTImages.PORT_EVENT_OUT;
      break;
    case PORT_EVENT_INOUT:
      id = DVTImages.PORT_EVENT_INOUT;
      break;
    case PORT_BUFFER_IN:
      id = DVTImages.PORT_BUFFER_IN;
      break;
    case PORT_BUFFER_OUT:
      id = DVTImages.PORT_BUFFER_OUT;
      break;
    case PORT_METHOD_IN:
      id = DVTImages.PORT_METHOD_IN;
      break;
    case PORT_METHOD_OUT:
      id = DVTImages.PORT_METHOD_OUT;
      break;
    case PORT_INTERFACE_IN:
      id = DVTImages.PORT_INTERFACE_IN;
      break;
    case PORT_INTERFACE_OUT:
      id = DVTImages.PORT_INTERFACE_OUT;
      break;
    case UNIT_INSTANCE:
      id = DVTImages.OUTLINE_UNIT_INSTANCE;
      break;
    case EVENT:
      id = DVTImages.OUTLINE_EVENT;
      break;
    case METHOD:
      id = DVTImages.OUTLINE_METHOD;
      break;
    case TCM:
      id = DVTImages.OUTLINE_METHOD;
      break;
    case EXPECT:
      id = DVTImages.EXPECT;
      break;
    case SLN_COMPONENT_INSTANCE:
      id = DVTImages.SLN_COMPONENT_INSTANCE;
      break;
    case SLN_EXECUTABLE_INSTANCE:
      id = DVTImages.SLN_EXECUTABLE_INSTANCE;
      break;
    case SLN_PLACE_INSTANCE:
      id = DVTImages.SLN_PLACE_INSTANCE;
      break;
    case SLN_THREAD_INSTANCE:
      id = DVTImages.SLN_THREAD_INSTANCE;
      break;
    }

    return DVTImages.imageCache.getImage(id);

  }

  public boolean isLibElement(IRfBreadcrumbElement bce) {
    // Uses the same package test as getChildren and getImage, passing true; isLibOrPackage passes
    // false and also requires an RfStruct.
    return RfStruct.isPackageElement(bce, true);
  }

  public String getLanguageNature() {
    // The id compared against element signatures in computeScopeChildren and isRootItem.
    return "ro.evvono.edt.enature"; //$NON-NLS-1$
  }

  @Override
  public boolean isMacro(Object element) {
    // Delegates so that both macro queries give the same answer.
    return isInsideMacro(element);
  }

  public IRfBreadcrumbElement resolveFunctionHolder(IRfBreadcrumbElement bce) {
    // e elements act as their own function holders and are returned unchanged.
    return bce;
  }

  /**
   * Check if the given element is a library or a package struct.
   * 
   * @param element
   * @return
   */
  public boolean isLibOrPackage(Object element) {
    if (!(element instanceof RfStruct)) {
      return false;
    }

    return RfStruct.isPackageElement(element, false);
  }

  @Override
  protected HistoryItem createHistoryItem(IProject project, IRfNamedElement rfNamedElement) {
    // Builds a list-update view event for the element inside its enclosing scope, at offset 0; the
    // enclosing scope is cast to IRfScope.
    return EQuickViewersUtil.getInstance().createViewUpdateEvent(EPluginConfig.getInstance(), rfNamedElement, project,
        (IRfScope) rfNamedElement.getEnclosingScope(), true /* isListUpdate */, 0 /* startOffset */);

  }

  @Override
  protected IRfNamedElement getTypeHierarchyElement(IRfBreadcrumbElement breadcrumbElement) {
    // Field and variable layers resolve to the base type of their associated type, and a struct
    // layer to its struct; only an RfStruct result is returned, anything else gives null, so a
    // field whose base type is a struct yields that struct.
    IRfBreadcrumbElement element = breadcrumbElement;
    if (element instanceof RfFieldLayer) {
      element = ((IRfAssociatedType) ((RfFieldLayer) element).getNamedElement()).getAssociatedBaseType();
    }
    if (element instanceof RfVarLayer) {
      element = ((IRfAssociatedType) ((RfVarLayer) element).getNamedElement()).getAssociatedBaseType();
    }
    if (element instanceof RfStructLayer) {
      element = ((RfStructLayer) element).getNamedElement();
    }
    if (!(element instanceof RfStruct)) {
      return null;
    }
    return (IRfNamedElement) element;
  }

  @Override
  protected IProject getProject(ITextEditor editor) {
    // Each missing link (editor, input, file adapter) yields null; only file-backed inputs give a
    // project.
    if (editor == null) {
      return null;
    }
    IEditorInput editorInput = editor.getEditorInput();
    if (editorInput == null) {
      return null;
    }
    IFile f = (IFile) editorInput.getAdapter(IFile.class);
    if (f == null) {
      return null;
    }
    return f.getProject();
  }

  public IBreadcrumbSerializer getBreadcrumbSerializer() {
    // The serializer is looked up by the E language kind together with the scope breadcrumb
    // serializer class.
    return BreadcrumbSerializerRepo.getSerializer(LanguageKind.E, ScopeBreadcrumbSerializer.class);
  }

  public boolean copyQNExcludeParent(IRfScopeElement scopeElement) {
    // Returns true only for a project scope element.
    if (scopeElement instanceof RfProject) {
      return true;
    }

    return false;
  }

  public boolean getShowUnnamedActionBlocks() {
    // does nothing for e
    return false;
  }

  /**
   * Returns null as the block name since e has no action blocks.
   */
  public String getActionBlockName(IRfActionBlockElement bloc, boolean forTooltip) {
    // does nothing for e
    return null;
  }

  public boolean isAnonymousElement(IRfBreadcrumbElement element) {
    // does nothing for e
    return false;
  }

  /**
   * Returns null since e breadcrumbs have no assert or expect names.
   */
  public String getAssertExpectName(Object element, boolean shouldAddToolTip) {
    // does nothing for e
    return null;
  }

  public boolean isActionBlock(Object selectedScope) {
    // does nothing for e
    return false;
  }

  public boolean isAssert(Object selectedScope) {
    // does nothing for e
    return false;
  }

  /**
   * Ignores the value, so getShowUnnamedActionBlocks keeps returning false.
   */
  public void setShowUnnamedActionBlocks(boolean showUnnamedActionBlocks) {};

}
