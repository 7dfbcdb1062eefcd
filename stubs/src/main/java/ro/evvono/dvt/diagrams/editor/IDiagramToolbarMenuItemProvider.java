/* Stand-in for the DVT platform's diagram toolbar menu contributor contract (entries of the diagrams menu, sorted by provider name). */
package ro.evvono.dvt.diagrams.editor;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;

public interface IDiagramToolbarMenuItemProvider extends Comparable<IDiagramToolbarMenuItemProvider> {

    void addMenuEntry(Menu menu, IStructuredSelection selection, IWorkbenchWindow window);

    String getProviderName();
}
