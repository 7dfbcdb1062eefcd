/*
 * Converts a breadcrumb's segments into a list of project-relative element paths and back, so a
 * breadcrumb can be saved and later rebuilt. It also tells whether a breadcrumb still points at
 * live definitions, and picks a predefined field or struct layer shared by two breadcrumb
 * elements. The save and restore methods are all-or-nothing: if any one item cannot be converted,
 * they return null instead of a partial list.
 */
package ro.evvono.edt.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.model.reflection.RfDefElementPath;
import ro.evvono.dvt.model.reflection.RfElementPathInProject;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbSerializer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedField;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;

public class EVHBreadcrumbSerializer extends VHBreadcrumbSerializer {
	private EVHBreadcrumbSerializer() {
	}

	/**
	 * Builds one path per segment, in segment order. Null or empty input gives null. Three
	 * segments where the second is not an RfDefElement, or has no path, also give null rather than
	 * a one-item list.
	 */
	public Object computeSerializationObject(List<BreadcrumbSegment> inputSegments) {
		if (inputSegments == null || inputSegments.isEmpty())
			return null;

		List<RfElementPathInProject> path = new ArrayList<RfElementPathInProject>();
		for (BreadcrumbSegment segment : inputSegments) {
			IRfBreadcrumbElement element = segment.getElement();
			if (!(element instanceof RfDefElement))
				return null;
			RfElementPathInProject elementPath = RfDefElementPath.pathInProject((RfDefElement) element);
			if (elementPath == null)
				return null;
			path.add(elementPath);
		}
		return path;
	}

	/**
	 * Reverses computeSerializationObject: each path is resolved through toDefElement, and the
	 * project argument is not consulted. An empty list restores to an empty list, not null.
	 */
	public List<BreadcrumbSegment> restoreBreadcrumbSegments(Object serObj, IProject project) {
		if (!(serObj instanceof List<?>))
			return null;
		List<BreadcrumbSegment> bcSegments = new ArrayList<BreadcrumbSegment>();
		for (Object object : (List<?>) serObj) {
			if (!(object instanceof RfElementPathInProject))
				return null;
			IRfBreadcrumbElement element = ((RfElementPathInProject) object).toDefElement();
			if (element == null)
				return null;
			bcSegments.add(new BreadcrumbSegment(element));
		}
		return bcSegments;
	}

	/**
	 * An empty list is not dirty. A segment counts as stale when its named element is gone or
	 * hasNoDefs(false) reports no definitions.
	 */
	public boolean isDirtyInput(List<BreadcrumbSegment> inputSegments) {
		if (inputSegments == null)
			return true;
		for (BreadcrumbSegment segment : inputSegments) {
			IRfBreadcrumbElement element = segment.getElement();
			if (!(element instanceof RfDefElement))
				return true;
			RfNamedElement namedElement = ((RfDefElement) element).getNamedElement();
			if (namedElement == null || namedElement.hasNoDefs(false))
				return true;
		}
		return false;
	}

	public IRfBreadcrumbElement getPredefinedElement(IRfVHBreadcrumbElement upToElement,
		IRfVHBreadcrumbElement element) {
		// Null unless at least one of the two elements is a field or struct layer.
		if (!(upToElement instanceof RfFieldLayer) && !(upToElement instanceof RfStructLayer) &&
			!(element instanceof RfFieldLayer) && !(element instanceof RfStructLayer))
			return null;
		
		if (isPredefined(element) && isPredefined(upToElement)) {
			// Named elements are compared by reference, not by equals, so both layers must wrap
			// the very same predefined element.
			if (upToElement.getNamedElement() != element.getNamedElement())
				return null;
			return element;
		}
		 
		
		return null;
	}

	/**
	 * Predefined means a field layer wrapping an RfPredefinedField or a struct layer wrapping an
	 * RfPredefinedStruct; any other element gives false.
	 */
	private boolean isPredefined(IRfBreadcrumbElement element) {
		if (element instanceof RfFieldLayer){
			return (((RfFieldLayer)element).getNamedElement()) instanceof RfPredefinedField;
		}else if (element instanceof RfStructLayer){
			return (((RfStructLayer)element).getNamedElement()) instanceof RfPredefinedStruct;
		}
		return false;
	}
}
