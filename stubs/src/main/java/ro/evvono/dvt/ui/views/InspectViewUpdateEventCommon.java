/* Stand-in for the DVT platform's Inspect view update event base: what kind of selection the Inspect view is asked about. */
package ro.evvono.dvt.ui.views;

import ro.evvono.dvt.ui.actions.history.HistoryItem;

public class InspectViewUpdateEventCommon extends HistoryItem {

    public enum TYPE {
        WRAPPER, ELEMENT
    }

    protected TYPE fType;
    protected Object fElement;

    public InspectViewUpdateEventCommon(TYPE type, Object element) {
        fType = type;
        fElement = element;
    }

    public TYPE getType() {
        return fType;
    }

    public Object getElement() {
        return fElement;
    }
}
