// Stand-in for the e base plug-in's Rf model of e code: a list that ignores null elements.
package ro.evvono.edt.base.model.reflection.util;

import java.util.ArrayList;
import java.util.Collection;

public class NullProtectedList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public NullProtectedList() {
    }

    public NullProtectedList(Collection<? extends E> elements) {
        addAll(elements);
    }

    @Override
    public boolean add(E element) {
        return element != null && super.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        boolean changed = false;
        if (elements != null)
            for (E element : elements)
                changed |= add(element);
        return changed;
    }
}
