/*
 * Decides whether the E hierarchy view contributor handles a given element, and records breadcrumb
 * data for a selection in that view. adaptsTo unwraps wrappers and tree paths in stages and asks
 * the inherited language check first. It then checks by language for history items and breadcrumb
 * elements. setVHBreadcrumbData resolves the selection to a definition element and finds the
 * resource of its file. It gathers the breadcrumb segments from the selection up to the root and
 * stores them as a session property on that resource. Failures while storing are logged, not
 * thrown.
 */
package ro.evvono.edt.model.reflection.views;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.IDVTConstants;
import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.model.reflection.semantic.extension2.DummyElement;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.views.DVTTreeElementWrapper;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.lazy.tree.TreePath;
import ro.evvono.dvt.ui.views.lazy.tree.utils.TreePathUtils;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.views.AbstractEVHViewContributor;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.VHHistoryItem;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.editor.EVHBreadcrumbUtils;

public class EVHViewContributor extends AbstractEVHViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public boolean adaptsTo(Object adapted) {
		// Tree element wrappers of this kind are accepted before any language check, so none of
		// the later rules apply to them.
		if (adapted instanceof RfTreeElementWrapper ){
			return true;
		}

		if (adapted instanceof DVTTreeElementWrapper) {
			adapted = ((DVTTreeElementWrapper) adapted).getRfElement();
		}
		// general check here
		Boolean adaptsToLanguageKind = this.adaptsToLanguageKind(adapted);
		if (adaptsToLanguageKind != null) {
			return adaptsToLanguageKind;
		}

		// The tree path is unwrapped only after the general check, so that check still sees the
		// TreePath itself.
		if (adapted instanceof TreePath) {
			adapted = ((TreePath) adapted).getElement();
		}

		if (DummyElement.RECURRENCE_NODE.equals(adapted)) {
			return true;
		}

		if (adapted instanceof VHHistoryItem) {
			VHHistoryItem wrapper = (VHHistoryItem) adapted;
			if (wrapper.getLanguage() == this.getLanguageKind()) {
				return true;
			}
			return false;
		}

		if (adapted instanceof IRfVHBreadcrumbElement) {
			IRfVHBreadcrumbElement breadcrumbElement = (IRfVHBreadcrumbElement) adapted;
			IRfNamedElement namedElement = breadcrumbElement.getNamedElement();
			// A breadcrumb element without a named element is rejected, because it has no language
			// kind to compare.
			if (namedElement == null) {
				return false;
			}
			if (namedElement.getLanguageKind() == this.getLanguageKind()) {
				return true;
			}
			return false;
		}

		return false;
	}

	@Override
	public void setVHBreadcrumbData(Object selectedWrapper, IProject project) {
		try {
			List<BreadcrumbSegment> wrapperAndHisAncestorsNamedElements = null;
			IResource file = null;
			Object element = null;

			// The selection is reduced to a model element, but selectedWrapper is kept, because
			// the ancestor walk below runs on the wrapper or path.
			if (selectedWrapper instanceof IDVTElementWrapper) {
				element = ((IDVTElementWrapper) selectedWrapper).getRfElement();
			} else if (selectedWrapper instanceof TreePath) {
				element = ((TreePath) selectedWrapper).getElement();
			} else {
				element = selectedWrapper;
			}

			boolean addSelf = false;
			// A field is replaced by its declaration. When the wrapper carries a member parent
			// path, the walk starts from that parent and includes it, so the breadcrumb ends at
			// the member's owner.
			if (element instanceof RfField) {
				element = ((RfField) element).getDeclaration();
				// check if it's a member path
				TreePath memberParent = selectedWrapper instanceof IDVTElementWrapper ? (TreePath) ((IDVTElementWrapper) selectedWrapper)
						.getAdditionalInfo(IDVTElementWrapper.Attribute.MEMBER_PARENT_WRAPPER) : null;
				if (memberParent != null) {
					addSelf = true;
					selectedWrapper = memberParent;
				}
			}

			// Struct layers always appear as a segment of their own.
			if (element instanceof RfStructLayer) {
				addSelf = true;
			}

			// Only definition elements have a def file; any other element returns early and leaves
			// the resource's existing breadcrumb property unchanged.
			if (!(element instanceof RfDefElement)) {
				return;
			}

			IRfFileDef defFile = ((RfDefElement) element).getDefFile();
			if (defFile == null) {
				return;
			}
			file = (IResource) defFile.getAdapter(IResource.class);
			// Wrappers build their own chain to the root; tree paths use the static utility with
			// the same addSelf and true arguments.
			wrapperAndHisAncestorsNamedElements = (selectedWrapper instanceof IDVTElementWrapper) ? ((IDVTElementWrapper) selectedWrapper)
					.getAllElementsToRoot(addSelf, true) : TreePathUtils.getAllElementsToRoot((TreePath) selectedWrapper, addSelf, true);

			// A def file that does not adapt to a workspace resource has nowhere to hold the
			// property, so nothing is stored.
			if (file == null) {
				return;
			}

			BreadcrumbInput breadcrumbInput = new BreadcrumbInput(project, wrapperAndHisAncestorsNamedElements,
					EVHBreadcrumbUtils.getInstance().getBreadcrumbSerializer());
			// The new input replaces any breadcrumb previously stored on this file under the same
			// qualified name.
			file.setSessionProperty(IDVTConstants.VH_BREADCRUMB_QN, breadcrumbInput);
		} catch (CoreException e) {
			// Only the exception message is logged; the caller is not told that storing failed.
			DVTLogger.INSTANCE.logError(e.getMessage());
		}
	}

	@Override
	public boolean c(IProject project) {
		// Delegates to the plugin's collected object, passing the project and a fixed string key.
		return DVTPlugin.getDefault().collect().c(project, "F65");
	}

}
