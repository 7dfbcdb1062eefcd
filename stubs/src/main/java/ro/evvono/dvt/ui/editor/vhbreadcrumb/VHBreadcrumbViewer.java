// Stand-in for the DVT platform's verification-hierarchy breadcrumb bar (only its class is used, as a key).
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

public class VHBreadcrumbViewer extends ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer {
}
