// Stand-in for the DVT platform's signal that the instance-path limit of the VH breadcrumb was reached.
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

public class StopComputeVHBCInstacePathsException extends Exception {
    private static final long serialVersionUID = 1L;

    public StopComputeVHBCInstacePathsException() {
        super();
    }
}
