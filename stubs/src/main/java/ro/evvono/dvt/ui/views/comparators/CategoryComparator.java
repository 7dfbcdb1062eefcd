/* Stand-in for the DVT platform's member category order: members of one kind (fields, methods, events, ...) stay together. */
package ro.evvono.dvt.ui.views.comparators;

import java.util.Comparator;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public class CategoryComparator implements Comparator<IDVTElementWrapper> {

    @Override
    public int compare(IDVTElementWrapper o1, IDVTElementWrapper o2) {
        return category(o1).compareTo(category(o2));
    }

    private static String category(IDVTElementWrapper wrapper) {
        Object element = wrapper == null ? null : wrapper.getRfElement();
        return element == null ? "" : element.getClass().getSimpleName();
    }
}
