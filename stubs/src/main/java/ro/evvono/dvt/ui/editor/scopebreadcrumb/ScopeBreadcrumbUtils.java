// Stand-in for the DVT platform's scope breadcrumb utilities: the language side finds the scope at the cursor
// and its ancestors.
package ro.evvono.dvt.ui.editor.scopebreadcrumb;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbConfiguration;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;

public abstract class ScopeBreadcrumbUtils extends AbstractBreadcrumbUtils {
    public abstract IRfBreadcrumbElement getScopeForBreadcrumb(ITextEditor activeEditor, int cursorOffset, boolean isPeriodic);

    protected abstract List<BreadcrumbSegment> computeScopeAncestors(AbstractBreadcrumbConfiguration scopeConfig);

    public abstract boolean isMacro(Object element);

    protected abstract HistoryItem createHistoryItem(IProject project, IRfNamedElement rfNamedElement);

    protected abstract IRfNamedElement getTypeHierarchyElement(IRfBreadcrumbElement breadcrumbElement);

}
