// Stand-in for the DVT platform's file-system breadcrumb bar (only its class is used, as a key).
package ro.evvono.dvt.ui.editor.fsbreadcrumb;

public class FSBreadcrumbViewer {
}
