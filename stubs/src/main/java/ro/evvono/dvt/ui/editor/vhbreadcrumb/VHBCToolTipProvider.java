/* Stand-in for the DVT platform's VH breadcrumb tooltips: the name of a breadcrumb element. */
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

import org.eclipse.jface.viewers.LabelProvider;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.DVTEditor;

public class VHBCToolTipProvider extends LabelProvider {

    private final VHBreadcrumbViewer fViewer;
    private final DVTEditor fEditor;

    public VHBCToolTipProvider(VHBreadcrumbViewer viewer, DVTEditor editor) {
        fViewer = viewer;
        fEditor = editor;
    }

    @Override
    public String getText(Object element) {
        return element instanceof IRfBreadcrumbElement ? ((IRfBreadcrumbElement) element).getName() : super.getText(element);
    }
}
