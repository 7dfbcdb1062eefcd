// Stand-in for the DVT platform's breadcrumb configuration: what a breadcrumb bar is computed for.
package ro.evvono.dvt.ui.editor.breadcrumb;

public abstract class AbstractBreadcrumbConfiguration {
}
