// Stand-in for the DVT platform's scope breadcrumb bar (only its class is used, as a key).
package ro.evvono.dvt.ui.editor.scopebreadcrumb;

public class ScopeBreadcrumbViewer {
}
