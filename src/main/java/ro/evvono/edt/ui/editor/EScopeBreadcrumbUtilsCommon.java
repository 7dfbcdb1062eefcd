package ro.evvono.edt.ui.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbConfiguration;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbConfiguration;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbUtils;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.model.reflection.DummyScopeBCElement;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMacroLayer;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Breadcrumb utils for the Scope breadcrumb bar.
 */
public abstract class EScopeBreadcrumbUtilsCommon extends ScopeBreadcrumbUtils {
	/**
	 * Breadcrumb segment wrapping the e language item.
	 */
	private final static BreadcrumbSegment LANGUAGE_SEGMENT = new BreadcrumbSegment(new DummyScopeBCElement(null,
			"ro.evvono.edt.enature")); //$NON-NLS-1$

	// These fields are used for saving the last
	// scope for a file and a line every time a get is called
	/**
	 * Line number of the last cursor position computed for {@link #cachedScope}.
	 */
	private int cachedLine;
	/**
	 * File of the last cursor position computed for {@link #cachedScope}.
	 */
	private RfModule cachedRfModule;
	/**
	 * Most recent result of {@link #getScopeForBreadcrumb(ITextEditor, int, boolean)}.
	 */
	private IRfBreadcrumbElement cachedScope;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IRfBreadcrumbElement getScopeForBreadcrumb(ITextEditor activeEditor, int cursorOffset, boolean isPeriodic) {
		// Stays null until the search result is assigned. It is what the quiet catch below
		// returns.
		RfDefElement retScope = null;

		try {
			// Get the project
			IProject project = getProject(activeEditor);
			if (project == null) {
				return null;
			}
			AbstractRfManager rfManager = EPluginConfig.getInstance().getRfManager();
			if (rfManager == null) {
				return null;
			}
			// Check the project against the plugin feature
			if (!DVTPlugin.getDefault().collect().c(project, rfManager.getPluginConfig().feature())) {
				return null;
			}
			RfProject rfProject;
			rfProject = rfManager.getRfProject(project);
			if (rfProject == null) {
				return null;
			}

			// Get current file
			IFile file = (IFile) activeEditor.getAdapter(IResource.class);
			if (file == null) {
				return null;
			}

			// Get current document and offset
			IDocument document = DVTFileUtils.getInstance().getDocument(activeEditor);
			if (document == null) {
				return null;
			}
			int docLength = document.getLength();
			// An offset equal to the document length is accepted, since a cursor may sit after the
			// last character.
			if ((cursorOffset < 0) || (cursorOffset > docLength)) {
				return null;
			}

			// Get the RFModule
			RfModule module = rfProject.getModule(file);
			if (module == null) {
				return null;
			}

			int line = document.getLineOfOffset(cursorOffset) + 1;

			// The cache is reused only for non-periodic calls on the same line and module with a
			// non-null scope. Periodic calls always recompute.
			if (!isPeriodic && (line == this.cachedLine) && (module == this.cachedRfModule)
					&& (this.cachedScope != null)) {
				// Use the cached data.
				return this.cachedScope;
			} else {
				// The cache key is updated and the scope cleared before searching. If the search
				// throws, the next call recomputes instead of returning a stale scope.
				this.cachedLine = line;
				this.cachedRfModule = module;
				this.cachedScope = null;
			}

			List<RfDefElement> rfChildren = module.getChildren();
			// A module with no children is its own scope.
			if (rfChildren == null || rfChildren.isEmpty()) {
				this.cachedScope = module;
				return this.cachedScope;
			}
			// The search runs on a copy of the module's list. Because the top-level list is a
			// copy, the identity checks against getChildren() never match at this level.
			List<RfDefElement> children = new ArrayList<RfDefElement>(rfChildren);

			retScope = getScopeRecursiveForBreadcrumb(line, cursorOffset, null, children);
			this.cachedScope = retScope;
			return this.cachedScope;
		} catch (ConcurrentModificationException | BadLocationException e) {
			// Concurrent model edits and offsets that fall outside the document are expected
			// during typing. They return quietly without logging.
			return retScope;
		}catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
			
		return null;

	}

	/**
	 * Finds the Breadcrumb element above the specified file/line/offset
	 * 
	 * @param line
	 * 			Line in {@link #cachedRfModule} whose scope is to be found.
	 * @param offset
	 * 			Offset that is contained in the scope to be found.
	 * @param ret
	 * 			The best result found so far (may be {@code null}).
	 * @param stackElems
	 * 			Children to check (in reverse order) for matching scope.
	 * @return the scope above the offset, or the best result so far if no child matches
	 */
	private RfDefElement getScopeRecursiveForBreadcrumb(int line, int offset, RfDefElement ret, List<RfDefElement> stackElems) {
		try {
			if (stackElems == null) {
				//No children to visit. Return result.
				return ret;
			}
	
			// Walks from the last child backwards. The jump ahead relies on children being in
			// ascending start order.
			RfDefElement[] layers = stackElems.toArray(new RfDefElement[stackElems.size()]);
			// The look-ahead distance is at least 100 and grows for long lists. 500 children give
			// 100, and 30000 children give 300.
			int maxStep = Math.max(100, layers.length / 100);
			for(int i = layers.length - 1; i >=0; i--) {
				RfDefElement child = null;
				if((i - maxStep) >= 0) {//check if the step is not out of range
					//Look ahead
					child = layers[i - maxStep];
					// A child whose children list is the one being searched would recurse into the
					// same list, so it is skipped.
					if(child.getChildren() == stackElems) {
						continue;
					}
					// Offsets are compared only when a valid offset was given and the child tracks
					// offsets. Otherwise start lines are compared.
					final boolean usingOffsets = (offset >= 0) && child.isUsingOffsets();
					//If the current child is after the 'offset' we skip 'step' children.
					if((usingOffsets ? (child.getStartOffset() > offset) : (child.getStartLine() > line))) {
						i -= maxStep;
						continue;
					}
				}
				child = layers[i];
				//if i-maxStep is not within this list
				//or (i-maxStep) also contains 'offset' then we search for the best scope linear.
	
				if (validateScopeForBreadcrumb(child)) {
					
					//If this scope is linked to the current children stack, we must ignore it.
					if(child.getChildren() == stackElems) {
						continue;
					}
					
					// If this child contains the required offset we pass it to children.
					if (((child.getStartOffset() <= offset) && (child.getEndOffset() >= offset)) &&
							//If our result is a deeper scope then this must also contain its offset.
							((ret == null) ||(ret.containsOffset(child.getStartOffset()) &&
							 ret.containsOffset(child.getEndOffset())))) {
						ret = child;
						//Recursive call providing as a stack only children of this scope
						ret = getScopeRecursiveForBreadcrumb(line, offset, ret, ret.getChildren());
						return ret;
					}
				}
			}
		}
		catch(Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
		return ret;
	}

	/**
	 * Used by getScope in order to validate the scope
	 * 
	 * @param elem The IRfBreadcrumbElement to be validated
	 * @return true if the element is valid
	 */
	public boolean validateScopeForBreadcrumb(IRfBreadcrumbElement elem) {
		// Only struct, scalar type, method and macro layers count as scopes. computeScopeAncestors
		// uses the same four types when climbing.
		if (elem instanceof RfStructLayer) {
			// Consider breadcrumb elements only struct (part for scope,
			// structs are also scopes where declarations lives) and methods.
			return true;
		} else if (elem instanceof RfScalarTypeLayer) {
			return true;
		} else if (elem instanceof RfMethodLayer) {
			return true;
		} else if (elem instanceof RfMacroLayer) {
			return true;
		} 
		// All other things are ignored by breadcrumbs.
		return false;
	}
	
	/**
	 * Gets the project for the given editor.
	 * 
	 * @param activeEditor
	 *            the editor
	 * @return the project
	 */
	protected abstract IProject getProject(ITextEditor activeEditor);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<BreadcrumbSegment> computeScopeAncestors(AbstractBreadcrumbConfiguration scopeConfig) {
		// Segments are collected innermost first and reversed at the end. Method in struct gives
		// [method, struct, package, language], then [language, package, struct, method].
		List<BreadcrumbSegment> ancestors = new ArrayList<BreadcrumbSegment>();

		// Get file and RF elements related to current cursor position.
		if (!(scopeConfig instanceof ScopeBreadcrumbConfiguration)) {
			return ancestors;
		}
		ScopeBreadcrumbConfiguration configuration = (ScopeBreadcrumbConfiguration) scopeConfig;
		IFile file = configuration.getFile();
		if (file == null) {
			return ancestors;
		}
		
		IProject project = file.getProject();
		if(project == null) {
			return ancestors;
		}
		
		RfProject rfProject;
		rfProject = RfManager.getInstance().getRfProject(project);
		if(rfProject == null) {
			return ancestors;
		}
		
		
		// Get the scope associated from configuration.
		IRfBreadcrumbElement selectedScope = configuration.getElement();
		// With no selected scope the bar shows only the language and package segments, already in
		// display order, so no reversal is needed.
		if (selectedScope == null) {
			ancestors.add(LANGUAGE_SEGMENT);
			this.addPackage(rfProject, ancestors, file);
			return ancestors;
		}
		
		final IRfBreadcrumbElement initialScope = selectedScope;
		// Get the ancestors.
		//Climb parents and add them to path
		while(selectedScope != null) {
			if (selectedScope instanceof RfStructLayer) {
				// Consider breadcrumb elements only structs (part for scope,
				// structs are also scopes where declarations lives) and methods
				// definition.
				ancestors.add(new BreadcrumbSegment(selectedScope));
			} else if (selectedScope instanceof RfScalarTypeLayer) {
				ancestors.add(new BreadcrumbSegment(selectedScope));
			} else if (selectedScope instanceof RfMethodLayer) {
				ancestors.add(new BreadcrumbSegment(selectedScope));
			} else if (selectedScope instanceof RfMacroLayer) {
				ancestors.add(new BreadcrumbSegment(selectedScope));
			}
			// All other things are ignored by breadcrumbs.
			
			IRfScopeElement scope = selectedScope.getEnclosingScope();
			selectedScope = (scope instanceof IRfBreadcrumbElement ? (IRfBreadcrumbElement)scope  : null);
		}
		
		// When the selection is itself a package, it is appended once more and the package lookup
		// is skipped, so the file's package is not shown beside it.
		if(RfStruct.isPackageElement(initialScope, true)) {
			//The initial scope is the current package. We should not add the package next.
			ancestors.add(new BreadcrumbSegment(initialScope));
			ancestors.add(LANGUAGE_SEGMENT);
			Collections.reverse(ancestors);
			return ancestors;
		}
		// Generate the root item, that is the first item in breadcrumb.
		this.addPackage(rfProject, ancestors, file);
		ancestors.add(LANGUAGE_SEGMENT);

		// Breadcrumbs are displayed in inverse order so we should update the
		// order of the elements.
		Collections.reverse(ancestors);

		return ancestors;
	}
	
	/**
	 * Based on the specified file and RF project
	 * adds the package of the file
	 * 
	 * @param rfProject 
	 * 			the project to search in
	 * @param ancestors
	 * 			the collection to add the package
	 * @param file 
	 * 			the file which contains the package info
	 */
	private void addPackage(RfProject rfProject, List<BreadcrumbSegment> ancestors, IFile file){
		if (rfProject == null) {
			return;
		}
		
		RfModule moduleDef = rfProject.getModule(file);
		if(moduleDef == null){
			return;
		}
		
		// Search the package using the package name of the module
		RfStruct pack = rfProject.getPackage(moduleDef.getPackageName());
		// The package is looked up by the module's package name, not derived from the scope chain.
		ancestors.add(new BreadcrumbSegment(pack));
	}
}
