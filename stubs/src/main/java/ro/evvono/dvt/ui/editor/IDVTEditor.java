// Stand-in for the DVT platform's editor interface: an editor of the host that shows breadcrumb bars.
package ro.evvono.dvt.ui.editor;

import ro.evvono.dvt.ui.editor.breadcrumb.IDVTBreadcrumbHost;

public interface IDVTEditor extends IDVTBreadcrumbHost {
}
