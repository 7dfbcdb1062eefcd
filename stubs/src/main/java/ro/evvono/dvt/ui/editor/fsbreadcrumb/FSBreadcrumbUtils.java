// Stand-in for the DVT platform's file-system breadcrumb utilities (shared by all languages).
package ro.evvono.dvt.ui.editor.fsbreadcrumb;

import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.breadcrumb.IBreadcrumbSerializer;

public class FSBreadcrumbUtils extends AbstractBreadcrumbUtils {
    private static final FSBreadcrumbUtils fInstance = new FSBreadcrumbUtils();

    public static AbstractBreadcrumbUtils getInstance() {
        return fInstance;
    }

    @Override
    public IBreadcrumbSerializer getBreadcrumbSerializer() {
        return null;
    }
}
