/* Stand-in for the DVT platform's Inspect view input contributor contract. */
package ro.evvono.dvt.ui.views.inspect;

import org.eclipse.jface.viewers.SelectionChangedEvent;

import ro.evvono.dvt.ui.views.InspectViewUpdateEvent;

public interface IInspectViewInputContributor {

    boolean canHandle(SelectionChangedEvent selectionChangedEvent);

    InspectViewInput getInput(InspectViewUpdateEvent updateEvent);
}
