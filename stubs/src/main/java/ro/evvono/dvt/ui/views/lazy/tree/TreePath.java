/* Stand-in for the DVT platform's lazy tree path: an element and the path of its parents. */
package ro.evvono.dvt.ui.views.lazy.tree;

public class TreePath {

    private final TreePath fParent;
    private final Object fElement;

    public TreePath(TreePath parent, Object element) {
        fParent = parent;
        fElement = element;
    }

    public TreePath getParent() {
        return fParent;
    }

    public Object getElement() {
        return fElement;
    }
}
