// Stand-in for the DVT platform's VH breadcrumb serializer base (the language side converts the segments).
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

import ro.evvono.dvt.ui.editor.breadcrumb.IBreadcrumbSerializer;

public abstract class VHBreadcrumbSerializer implements IBreadcrumbSerializer {
}
