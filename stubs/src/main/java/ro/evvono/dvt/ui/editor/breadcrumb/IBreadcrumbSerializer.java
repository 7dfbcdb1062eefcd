// Stand-in for the DVT platform's breadcrumb serializer type (saves a breadcrumb's segments between sessions).
package ro.evvono.dvt.ui.editor.breadcrumb;

public interface IBreadcrumbSerializer {
}
