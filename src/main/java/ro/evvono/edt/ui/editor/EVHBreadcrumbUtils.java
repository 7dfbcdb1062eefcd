/*
 * Singleton helper that opens a breadcrumb element, a field or struct layer, in one of two ways:
 * in the text editor of the struct's defining file, or as a component diagram, depending on the
 * host editor. It can also seed a newly opened editor's breadcrumb from the most recently focused
 * other DVT editor, cut at the struct that contains the new editor's cursor. Values read on the UI
 * thread via Display.syncExec come back through the instance fields cursorScopeForBreadcrumb and
 * editorCursor, which the runnable writes before syncExec returns.
 */
package ro.evvono.edt.ui.editor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;

import ro.evvono.dvt.IDVTConstants;
import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.diagrams.ch.utils.CHConfig;
import ro.evvono.dvt.diagrams.editor.DDiagramEditor;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.Utils;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.editor.breadcrumb.IDVTBreadcrumbHost;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbViewer;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.lazy.tree.TreePath;
import ro.evvono.dvt.ui.views.lazy.tree.utils.TreePathUtils;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.diagrams.chd.ECHDiagramHelper;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;
import ro.evvono.edt.core.EPluginConfig;

public class EVHBreadcrumbUtils extends EVHBreadcrumbUtilsCommon {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile EVHBreadcrumbUtils INSTANCE = null;

	private static final Object SYNC_OBJECT = new Object();

	/** Aux field for passing the cursor scope between different threads */
	private IRfBreadcrumbElement cursorScopeForBreadcrumb;

	public static EVHBreadcrumbUtils getInstance() {
		if (INSTANCE == null) {
			synchronized (SYNC_OBJECT) {
				// Checked again under the lock so that two threads racing past the first check do
				// not create two instances.
				if (INSTANCE == null) {
					INSTANCE = new EVHBreadcrumbUtils();
				}
			}
		}
		return INSTANCE;
	}

	// /////////////////////////////////////////////////////////////////
	// Open / Create methods
	// /////////////////////////////////////////////////////////////////
	public void openElement(IDVTBreadcrumbHost editor, IProject project, IRfVHBreadcrumbElement vhBCElement, BreadcrumbInput breadcrumbInput) {
		// Any exception is logged by its message only and not rethrown, so a failed open leaves
		// the caller unaware.
		try {
			if (!(vhBCElement instanceof RfFieldLayer || vhBCElement instanceof RfStructLayer))
				return;

			List<BreadcrumbSegment> segments = breadcrumbInput.getInputSegments();
			if (segments == null)
				return;

			if (editor instanceof DVTEditor) {
				// set breadcrumb data in Viewer
				if (vhBCElement instanceof RfFieldLayer) {
					// A field declared inside a macro is opened with the full, untrimmed
					// breadcrumb.
					if (isInsideMacro(vhBCElement)) {
						openFieldDeclaration(vhBCElement, breadcrumbInput);
						return;
					}

					RfNamedElement namedElement = (RfNamedElement) vhBCElement.getNamedElement();
					if (namedElement == null)
						return;
					RfStructLayer structFromField = getStructFromField(namedElement);
					// A field whose type is not a struct has nothing to navigate into, so the
					// field's own declaration is opened with the breadcrumb minus its last
					// segment.
					if (structFromField == null) {
						openFieldDeclaration(vhBCElement, breadcrumbInput.removeLastSegment());
						return;
					}

					// A predefined struct has no source file to open. Instead, the last segment is
					// dropped, and the field declaration is opened with a fresh input built from
					// the remaining segments.
					if (structFromField.getNamedElement() instanceof RfPredefinedStruct) {
						if (segments.isEmpty())
							return;
						segments.remove(segments.size() - 1);
						openFieldDeclaration(vhBCElement, new BreadcrumbInput(project, segments, getBreadcrumbSerializer()));
					} else
						setBreadcrumbDataAndOpenEditor(breadcrumbInput, structFromField);
				} else
					setBreadcrumbDataAndOpenEditor(breadcrumbInput, (RfStructLayer) vhBCElement);
			} else if (editor instanceof DDiagramEditor) {
				// Diagram route: the wrapper gets the breadcrumb path and the matching tree path,
				// and the breadcrumb travels to the diagram inside the CHConfig.
				IDVTElementWrapper wrapper = createElementWrapper(project, vhBCElement);
				if (wrapper != null) {
					setPathForWrapper(wrapper, segments);

					TreePath treePath = TreePathUtils.getTreePathFromBreadcrumb(segments, getVHLabelProvider());
					wrapper.setAdditionalInfo(IDVTElementWrapper.Attribute.TREE_PATH, treePath);

					CHConfig config = new CHConfig(null, LanguageKind.E);
					config.setBreadcrumbInput(new BreadcrumbInput(wrapper.getProject(), segments, getBreadcrumbSerializer()));
					// open diagram view
					ECHDiagramHelper.makeComponentDiagramFor(EPluginConfig.getInstance(), wrapper, project, config);
				}
			}
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e.getMessage());
		}
	}

	private void setBreadcrumbDataAndOpenEditor(BreadcrumbInput breadcrumbInput, final RfStructLayer declaration) {
		try {
			IRfFileDef defFile = declaration.getDefFile();
			if (defFile == null)
				return;
			IFile file = (IFile) defFile.getAdapter(IResource.class);
			if (file == null)
				return;

			// Stored as a session property on the file before openEditor runs, so it is already
			// present when the editor opens. The editor then opens at the struct's start line.
			file.setSessionProperty(IDVTConstants.VH_BREADCRUMB_QN, breadcrumbInput);
			DVTFileUtils.getInstance().openEditor(file, declaration.getStartLine(), declaration.getName(), true, defFile.getLanguageKind().EDITOR_ID);
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e.getMessage());
		}
	}

	public void openCreate(IProject project, IRfVHBreadcrumbElement element, BreadcrumbInput breadcrumbInput) {
	}

	// /////////////////////////////////////////////////////////////////
	// Utility methods
	// /////////////////////////////////////////////////////////////////
	protected BreadcrumbInput getPreservedInput(IDVTBreadcrumbHost editor) {
		// Finds the open DVT editor, other than the given one, with the greatest
		// fLastFocusedTimestamp. Because the comparison is strict, a tie keeps the editor met
		// first.
		DVTEditor lastActiveEditor = null;

		for (IEditorReference reference : Utils.getCurrentlyOpenEditorReferences()) {
			// Editors not yet restored give null here, fail the DVTEditor check and are skipped.
			IEditorPart lastEditorCandidate = reference.getEditor(false); // to avoid restoring: (true)
			if (!(lastEditorCandidate instanceof DVTEditor))
				continue;
			if (lastEditorCandidate == editor)
				continue;
			if (lastActiveEditor == null)
				lastActiveEditor = (DVTEditor) lastEditorCandidate;
			else if (((DVTEditor) lastEditorCandidate).fLastFocusedTimestamp > lastActiveEditor.fLastFocusedTimestamp)
				lastActiveEditor = (DVTEditor) lastEditorCandidate;
		}

		if (lastActiveEditor == null)
			return null;

		// Only the VH breadcrumb cached by that editor is reused, trimmed to the segments up to
		// the one enclosing this editor's cursor.
		BreadcrumbInput bcCache = lastActiveEditor.getBCCache(VHBreadcrumbViewer.class);
		if (bcCache == null)
			return null;

		List<BreadcrumbSegment> preservedSegments = getPreservedBCSegments(editor, bcCache);
		if (preservedSegments == null || preservedSegments.isEmpty())
			return null;

		return new BreadcrumbInput(lastActiveEditor.getProject(), preservedSegments, getBreadcrumbSerializer());
	}

	private List<BreadcrumbSegment> getPreservedBCSegments(IDVTBreadcrumbHost editor, BreadcrumbInput bcInput) {
		// find breadcrumbs top segment
		if (!(editor instanceof DVTEditor))
			return null;
		// syncExec blocks until the UI thread has run the runnable, so the field read below holds
		// this call's result.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				cursorScopeForBreadcrumb = ((DVTEditor) editor).getCursorScopeForBreadcrumb(false);
			}
		});

		if (!(cursorScopeForBreadcrumb instanceof IRfScope))
			return null;

		// breadcrumbs can contain only structs, not unknown scopes representing  block of code between { and }
		IRfScope cursorScope = (IRfScope) cursorScopeForBreadcrumb;
		// Climbs enclosing scopes until it reaches a struct layer. If that struct is not a unit,
		// the scope becomes null and the search ends with no match. For example, a block inside a
		// unit struct resolves to that struct, while a block inside a non-unit struct resolves to
		// null. A starting scope that is already a struct layer is kept unchanged.
		while (!(cursorScope instanceof RfStructLayer) && (cursorScope != null)){
			cursorScope = cursorScope.getEnclosingScope();
			if((cursorScope instanceof RfStructLayer) && (!((RfStructLayer)cursorScope).isUnit()))
				cursorScope = null;
		}
		
		List<BreadcrumbSegment> inputSegments = bcInput.getInputSegments();
		if (inputSegments == null)
			return null;

		// The first segment, counted from the top, whose struct contains the cursor scope sets the
		// cut point. A null cursor scope matches no segment, so the result is null.
		for (BreadcrumbSegment segment : inputSegments) {
			if (determinantContains((IRfBreadcrumbElement) cursorScope, segment.getElement())) {
				return bcInput.getSegmentsUpTo(segment.getElement());
			}
		}

		return null;
	}
	
	/**
	 * A field layer is replaced by the struct layer of its type before comparing. The result is
	 * true when both determinants are equal or the container's determinant contains the other's; a
	 * missing determinant gives false.
	 */
	private boolean determinantContains(IRfBreadcrumbElement containedStructLayer, IRfBreadcrumbElement containerStructLayer) {
		if (containerStructLayer instanceof RfFieldLayer)
			containerStructLayer = getStructFromField(((RfFieldLayer)containerStructLayer).getNamedElement());
		
		if(!(containerStructLayer instanceof RfStructLayer))
			return false;
		
		if (!(containedStructLayer instanceof RfStructLayer))
			return false;
		
		Determinant containerDet = ((RfStructLayer) containerStructLayer).getDeterminant();
		Determinant containedDet = ((RfStructLayer) containedStructLayer).getDeterminant();
		if (containerDet == null || containedDet == null)
			return false;

		if (containerDet.equals(containedDet)) //  same element
			return true;
		else
			return containerDet.contains(containedDet);
	}

	/** Aux field for passing the value between different threads */
	protected int editorCursor; 

	/** Runs in the UI thread to retrieve the current caret position */
	protected int getCursor(final IDVTBreadcrumbHost editor) {
		// Runs editor.getCursor on the UI thread and hands the value back through editorCursor.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				editorCursor = editor.getCursor();
			}
		});
		return editorCursor;
	}
}
