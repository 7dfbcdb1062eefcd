/*
 * Tree node for the call hierarchy view that always reports the E language; both constructors hand
 * their arguments unchanged to the base class.
 */
package ro.evvono.edt.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.views.AbstractCallHierarchyTreeElementWrapper;

public class CallHierarchyTreeElementWrapper extends AbstractCallHierarchyTreeElementWrapper {

	public CallHierarchyTreeElementWrapper(Object element, String label,
			WrapperKind wrapperKind) {
		super(element, label, wrapperKind);
	}

	public CallHierarchyTreeElementWrapper(
			AbstractCallHierarchyTreeElementWrapper elemWrapper) {
		// Builds this wrapper from an existing call hierarchy wrapper, letting the base class take
		// what it needs from it.
		super(elemWrapper);
	}

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IDVTElementWrapper create() {
		// TODO not supported
		return null;
	}

}
