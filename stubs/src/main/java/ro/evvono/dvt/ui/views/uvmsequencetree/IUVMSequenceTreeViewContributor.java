/* Stand-in for the DVT platform's UVM Sequence Tree view contributor contract (what the view asks a language for). */
package ro.evvono.dvt.ui.views.uvmsequencetree;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfNamedElementAndScope;
import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.editor.IDVTEditor;
import ro.evvono.dvt.ui.views.DVTBaseLabelProvider;
import ro.evvono.dvt.ui.views.IDVTViewContributor;
import ro.evvono.dvt.utils.StringMatcher;

public interface IUVMSequenceTreeViewContributor extends IDVTViewContributor {

    UVMSequenceTreeViewInput getInput(UVMSequenceTreeViewInputConfigurator inputConfigurator, IRfNamedElementAndScope element);

    HistoryItem createHistoryItemForElementAtCursor(IDVTEditor editor, int cursor);

    String getComment(Object wrapper);

    void gotoElement(IProject project, Object wrapper);

    boolean isSelectable(Object element, Object referenceData, StringMatcher matcher);

    DVTBaseLabelProvider getLabelProvider(Object wrapper);
}
