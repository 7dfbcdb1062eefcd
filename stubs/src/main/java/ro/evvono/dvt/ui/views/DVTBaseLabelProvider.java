/* Stand-in for the DVT platform's base label provider of its views (texts and icons of view tree elements). */
package ro.evvono.dvt.ui.views;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.jface.viewers.LabelProvider;

public class DVTBaseLabelProvider extends LabelProvider {

    /** The elements the view shows in bold (search matches). */
    protected final Set<IDVTElementWrapper> fBoldElements = Collections.newSetFromMap(new WeakHashMap<>());

    protected void setBoldFont(IDVTElementWrapper wrapper) {
        fBoldElements.add(wrapper);
    }
}
