/* Stand-in for the DVT platform's UVM Sequence Tree view request: history item, project, search and update job. */
package ro.evvono.dvt.ui.views.uvmsequencetree;

import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.views.UpdateJob;
import ro.evvono.dvt.utils.StringMatcher;

public class UVMSequenceTreeViewInputConfigurator {

    private final HistoryItem fHistoryItem;
    private final Object fSource;
    private final boolean fPrependPackage;
    private final StringMatcher[] fSearchSegments;
    private final boolean[] fSearchStrictness;
    private final UpdateJob fUpdateJob;

    public UVMSequenceTreeViewInputConfigurator(HistoryItem historyItem, Object source, boolean prependPackage,
            StringMatcher[] searchSegments, boolean[] searchStrictness, UpdateJob updateJob) {
        fHistoryItem = historyItem;
        fSource = source;
        fPrependPackage = prependPackage;
        fSearchSegments = searchSegments;
        fSearchStrictness = searchStrictness;
        fUpdateJob = updateJob;
    }

    public HistoryItem getHistoryItem() {
        return fHistoryItem;
    }

    public Object getSource() {
        return fSource;
    }

    public boolean isPrependPackage() {
        return fPrependPackage;
    }

    public StringMatcher[] getSearchSegments() {
        return fSearchSegments;
    }

    public boolean[] getSearchStrictness() {
        return fSearchStrictness;
    }

    public UpdateJob getUpdateJob() {
        return fUpdateJob;
    }
}
