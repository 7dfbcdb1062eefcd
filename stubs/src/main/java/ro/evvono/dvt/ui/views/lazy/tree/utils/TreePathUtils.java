/* Stand-in for the DVT platform's lazy tree path helpers: breadcrumb segments of a path and the path of breadcrumb segments. */
package ro.evvono.dvt.ui.views.lazy.tree.utils;

import java.util.LinkedList;
import java.util.List;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.views.lazy.tree.TreePath;
import ro.evvono.dvt.ui.views.lazy.views.verification.hierarchy.IVHLabelProvider;

public class TreePathUtils {

    public static List<BreadcrumbSegment> getAllElementsToRoot(TreePath path, boolean addSelf, boolean skipRoot) {
        LinkedList<BreadcrumbSegment> result = new LinkedList<>();
        TreePath node = path == null ? null : (addSelf ? path : path.getParent());
        while (node != null) {
            if (skipRoot && node.getParent() == null) {
                break;
            }
            if (node.getElement() instanceof IRfBreadcrumbElement) {
                result.addFirst(new BreadcrumbSegment((IRfBreadcrumbElement) node.getElement()));
            }
            node = node.getParent();
        }
        return result;
    }

    public static TreePath getTreePathFromBreadcrumb(List<BreadcrumbSegment> segments, IVHLabelProvider labelProvider) {
        TreePath result = null;
        if (segments == null) {
            return null;
        }
        for (BreadcrumbSegment segment : segments) {
            result = new TreePath(result, segment.getElement());
        }
        return result;
    }
}
