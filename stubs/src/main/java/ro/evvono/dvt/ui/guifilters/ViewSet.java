/* Stand-in for the DVT platform's set of views that GUI filters apply to. */
package ro.evvono.dvt.ui.guifilters;

public class ViewSet {

    public enum ViewName {
        OUTLINE, UVM_SEQUENCE_TREE, UVM_BROWSER_CLASSES, UVM_BROWSER_MEMBERS
    }
}
