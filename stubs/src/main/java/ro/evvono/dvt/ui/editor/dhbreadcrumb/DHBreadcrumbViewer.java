// Stand-in for the DVT platform's design-hierarchy breadcrumb bar (only its class is used, as a key).
package ro.evvono.dvt.ui.editor.dhbreadcrumb;

public class DHBreadcrumbViewer {
}
