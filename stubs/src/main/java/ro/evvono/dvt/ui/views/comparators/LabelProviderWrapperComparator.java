/* Stand-in for the DVT platform's label order of view elements. */
package ro.evvono.dvt.ui.views.comparators;

import java.util.Comparator;

import org.eclipse.jface.viewers.ILabelProvider;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public class LabelProviderWrapperComparator implements Comparator<IDVTElementWrapper> {

    private final ILabelProvider fLabelProvider;
    private final boolean fIgnoreCase;

    public LabelProviderWrapperComparator(ILabelProvider labelProvider, boolean ignoreCase) {
        fLabelProvider = labelProvider;
        fIgnoreCase = ignoreCase;
    }

    @Override
    public int compare(IDVTElementWrapper o1, IDVTElementWrapper o2) {
        String text1 = String.valueOf(fLabelProvider.getText(o1));
        String text2 = String.valueOf(fLabelProvider.getText(o2));
        return fIgnoreCase ? text1.compareToIgnoreCase(text2) : text1.compareTo(text2);
    }
}
