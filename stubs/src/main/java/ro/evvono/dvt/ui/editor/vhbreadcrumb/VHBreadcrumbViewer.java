// Stand-in for the DVT platform's verification-hierarchy breadcrumb bar: its class is the key of the bar's input and
// viewer in an editor; the bar itself only keeps the tooltip label provider of its segments.
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

public class VHBreadcrumbViewer extends ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer {
}
