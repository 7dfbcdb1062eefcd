/*
 * Adds two menu entries that each build a UML diagram for the most recently selected Eclipse
 * project and open it in an editor. addMenuEntry adds nothing unless that project exists and
 * RfManager also has an RfProject for it. addMenuItem creates each SWT item and attaches a
 * listener that captures the include and exclude preference keys, the project and the diagram
 * kind. The diagram is built only when an item is chosen, not when the menu is filled. Providers
 * are ordered by provider name, ignoring case.
 */
package ro.evvono.edt.diagrams.uml;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.diagrams.editor.IDiagramToolbarMenuItemProvider;
import ro.evvono.dvt.diagrams.uml.UMLDiagram;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;
import ro.evvono.edt.base.diagrams.uml.EUMLHelper;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;

public class EUmlDiagramToolbarMenuItemContributor implements
		IDiagramToolbarMenuItemProvider {

	@Override
	public void addMenuEntry(Menu menu, IStructuredSelection selection,
			IWorkbenchWindow window) {
		/* compute the eclipse project */
		final IProject project = DVTPlugin.getSelectionManager()
				.getLastSelectedProject();
		if (project == null) {
			return;
		}

		/* get the specman project */
		final RfProject rfProject = RfManager.getInstance().getRfProject(
				project);
		// rfProject is only checked here and not passed on, so it decides whether the entries
		// appear at all.
		if (rfProject == null) {
			return;
		}

		/* create the items */
		addMenuItem(menu, "e Language Architecture UML Diagram",
				"umldiagrams.architecture_includes",
				"umldiagrams.architecture_excludes", project,
				UMLModel.DiagramKind.ARCHITECTURE);
		// Items appear in call order, so the architecture entry comes before the sequences entry.
		addMenuItem(menu, "e Language Sequences UML Diagram",
				"umldiagrams.sequences_includes",
				"umldiagrams.sequences_excludes", project,
				UMLModel.DiagramKind.SEQUENCE);
	}

	/**
	 * The parameters are final so the anonymous listener can capture them; the two key strings
	 * name the include and exclude preferences handed to the diagram builder.
	 */
	private static void addMenuItem(Menu menu, String text,
			final String uvmIncludePrefConst, final String uvmExcludePrefConst,
			final IProject project, final UMLModel.DiagramKind kind) {
		MenuItem eDiagramBuilderItem = new MenuItem(menu, SWT.NONE);
		eDiagramBuilderItem.setText(text);

		eDiagramBuilderItem.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				UMLDiagram diagram = EUMLHelper.INSTANCE
						.makeArchitectureDiagramFor(uvmIncludePrefConst,
								uvmExcludePrefConst, project, kind,
								EPluginConfig.getInstance());
				// A null diagram ends the action quietly, without opening an editor.
				if (diagram == null) {
					return;
				}
				EUMLHelper.INSTANCE.openUMLDiagramEditor(diagram);

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection runs the same build-and-open path as a normal click.
				widgetSelected(e);
			}
		});
	
	}

	@Override
	public int compareTo(IDiagramToolbarMenuItemProvider o) {
		// Plain string order on the names, so with "2.A. E UVM" a provider named "1.x" sorts
		// before this one and "3.x" after it.
		return this.getProviderName().compareToIgnoreCase(o.getProviderName());
	}

	@Override
	public String getProviderName() {
		return "2.A. E UVM";
	}
}
