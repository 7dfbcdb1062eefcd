/* Stand-in for the DVT platform's UVM/XVM Browser view contributor contract (what the view asks a language for). */
package ro.evvono.dvt.ui.views.uvm.hierarchy;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.views.DVTBaseLabelProvider;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.IDVTViewContributor;
import ro.evvono.dvt.utils.StringMatcher;

public interface IXVMBrowserViewContributor extends IDVTViewContributor {

    XVMBrowserViewInput getInput(XVMBrowserViewInputConfigurator inputConfig);

    String getComment(Object wrapper);

    void gotoElement(IProject project, Object wrapper);

    boolean isSelectable(Object element, Object referenceData, StringMatcher matcher);

    HistoryItem createHistoryItemForWrapper(IDVTElementWrapper wrapper, IProject project, int updateHistory);

    void overrideMethod(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper);

    boolean canShowOverrideMethodMenuEntry(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper);

    DVTBaseLabelProvider getLabelProvider(Object wrapper);
}
