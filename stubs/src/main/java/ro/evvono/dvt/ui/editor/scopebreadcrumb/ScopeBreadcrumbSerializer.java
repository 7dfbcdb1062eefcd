// Stand-in for the DVT platform's scope breadcrumb serializer (the scope bar is not saved in this build).
package ro.evvono.dvt.ui.editor.scopebreadcrumb;

import ro.evvono.dvt.ui.editor.breadcrumb.IBreadcrumbSerializer;

public class ScopeBreadcrumbSerializer implements IBreadcrumbSerializer {
}
