/*
 * Feeds the Inspect view from selections in the UVM sequence tree view when the selected element
 * belongs to E. canHandle accepts only selection events whose source is that view. getInput then
 * takes wrapper-type update events and looks up the sequence tree contributor registered for the
 * wrapped element. When that contributor is the E one, getInput marks the event as E and returns
 * that contributor's inspect content.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.jface.viewers.SelectionChangedEvent;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.views.DVTViewContributors;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.InspectViewUpdateEvent;
import ro.evvono.dvt.ui.views.InspectViewUpdateEventCommon;
import ro.evvono.dvt.ui.views.inspect.IInspectViewInputContributor;
import ro.evvono.dvt.ui.views.inspect.InspectViewInput;
import ro.evvono.dvt.ui.views.uvmsequencetree.IUVMSequenceTreeViewContributor;
import ro.evvono.dvt.ui.views.uvmsequencetree.UVMSequenceTreeView;

public class EUVMSequenceTreeInspectViewInputContributor implements IInspectViewInputContributor {

	@Override
	public boolean canHandle(SelectionChangedEvent selectionChangedEvent) {
		Object src = selectionChangedEvent.getSource();
		if (src == null) {
			return false;
		}
		// Selections from any view other than the UVM sequence tree view give false.
		if (src instanceof UVMSequenceTreeView) {
			return true;
		}
		return false;
	}

	@Override
	public InspectViewInput getInput(InspectViewUpdateEvent updateEvent) {

		// Any event type other than WRAPPER returns null before the cast below, since that cast
		// takes the element to be a wrapper.
		if (updateEvent.getType() != InspectViewUpdateEventCommon.TYPE.WRAPPER) {
			return null;
		}

		IDVTElementWrapper dvtElementWrapper = (IDVTElementWrapper) updateEvent.getElement();
		IUVMSequenceTreeViewContributor sequenceTreeViewContributor = (IUVMSequenceTreeViewContributor) DVTViewContributors
				.getInstance().getViewContributor(dvtElementWrapper, IUVMSequenceTreeViewContributor.class);
		// The instanceof test also rejects a null lookup result; a contributor for another
		// language leaves the event's language unchanged and gets null back.
		if (sequenceTreeViewContributor instanceof EUVMSequenceTreeViewContributor) {
			// The language is set on the event before the content is built, so whoever holds the
			// event can read it from there.
			updateEvent.setLanguage(LanguageKind.E);
			return ((EUVMSequenceTreeViewContributor) sequenceTreeViewContributor).getInspectContent(dvtElementWrapper);
		}

		return null;
	}

}
