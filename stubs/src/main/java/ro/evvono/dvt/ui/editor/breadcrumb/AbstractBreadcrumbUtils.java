// Stand-in for the DVT platform's breadcrumb utilities: the language-specific side of a breadcrumb bar.
package ro.evvono.dvt.ui.editor.breadcrumb;

public abstract class AbstractBreadcrumbUtils {
    public abstract IBreadcrumbSerializer getBreadcrumbSerializer();
}
