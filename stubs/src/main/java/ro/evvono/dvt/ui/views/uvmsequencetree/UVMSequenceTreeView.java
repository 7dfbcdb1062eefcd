/* Stand-in for the DVT platform's UVM Sequence Tree view (the host's view; only its type is used). */
package ro.evvono.dvt.ui.views.uvmsequencetree;

public class UVMSequenceTreeView {
}
