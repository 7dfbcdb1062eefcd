package ro.evvono.edt.diagrams.uml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.diagrams.uml.model.UMLModel;
import ro.evvono.edt.base.diagrams.uml.EUMLHelper;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.model.reflection.views.ViewsTestModel;

/** The UML diagrams menu entries of an e project (needs a display: run under Xvfb). */
public class EUmlDiagramToolbarMenuItemContributorTest {

    @Test
    void architectureEntryMakesTheDiagramOfTheProjectUnits() throws Exception {
        IProject project = ViewsTestModel.project("uml");
        ViewsTestModel.build(project, "bus_env.e");
        Shell shell = new Shell(Display.getDefault());
        try {
            Menu menu = new Menu(shell, SWT.POP_UP);
            // the entries addMenuEntry adds for the project of the last selection
            Method addMenuItem = EUmlDiagramToolbarMenuItemContributor.class.getDeclaredMethod("addMenuItem", Menu.class, String.class,
                    String.class, String.class, IProject.class, UMLModel.DiagramKind.class);
            // getDeclaredMethod also finds non-public methods; invoking one from here without
            // setAccessible throws IllegalAccessException.
            addMenuItem.setAccessible(true);
            // The null receiver works only because addMenuItem is static.
            addMenuItem.invoke(null, menu, "e Language Architecture UML Diagram", "umldiagrams.architecture_includes",
                    "umldiagrams.architecture_excludes", project, UMLModel.DiagramKind.ARCHITECTURE);
            // The menu was empty, so the entry just added is item 0.
            MenuItem item = menu.getItem(0);
            // A bare selection event runs the entry's listeners at once on this thread, as a click
            // would, and opens the diagram read below.
            item.notifyListeners(SWT.Selection, new Event());
            // Sorted, so the check does not depend on the order of the diagram's types.
            TreeSet<String> units = new TreeSet<>();
            for (Object type : EUMLHelper.INSTANCE.getOpenedDiagram().getModel().getRightTypes()) {
                units.add(((RfStruct) type).getName());
            }
            assertEquals("[bus_agent, bus_collector, bus_driver, bus_env, bus_monitor, bus_slave_agent, bus_vdriver]", units.toString());
        } finally {
            // Disposing the shell also disposes the menu created on it.
            shell.dispose();
        }
    }
}
