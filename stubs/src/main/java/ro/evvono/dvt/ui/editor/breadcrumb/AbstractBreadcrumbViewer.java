/* Stand-in for the DVT platform's breadcrumb bar base: the tooltip label provider of its segments. */
package ro.evvono.dvt.ui.editor.breadcrumb;

import org.eclipse.jface.viewers.ILabelProvider;

public abstract class AbstractBreadcrumbViewer {

    private ILabelProvider fToolTipProvider;

    public ILabelProvider getToolTipProvider() {
        return fToolTipProvider;
    }

    public void setToolTipProvider(ILabelProvider toolTipProvider) {
        fToolTipProvider = toolTipProvider;
    }
}
