/* Stand-in for the DVT platform's Inspect view update event. */
package ro.evvono.dvt.ui.views;

public class InspectViewUpdateEvent extends InspectViewUpdateEventCommon {

    public InspectViewUpdateEvent(TYPE type, Object element) {
        super(type, element);
    }
}
