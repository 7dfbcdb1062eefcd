/* Stand-in for the DVT platform's label provider request: the wrapper a view asks a label provider for. */
package ro.evvono.dvt.ui.views;

public class LabelProviderInput {

    private final IDVTElementWrapper fWrapper;

    public LabelProviderInput(IDVTElementWrapper wrapper) {
        fWrapper = wrapper;
    }

    public IDVTElementWrapper getWrapper() {
        return fWrapper;
    }
}
