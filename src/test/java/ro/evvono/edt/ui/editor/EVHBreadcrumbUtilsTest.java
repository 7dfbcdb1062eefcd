package ro.evvono.edt.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.IDVTBreadcrumbHost;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbInstancePath;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbInstancePathsResult;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfFieldLayer;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

/**
 * The VH breadcrumb's instance paths of a unit in an env/agent/monitor hierarchy and the units of a file.
 */
class EVHBreadcrumbUtilsTest {
    private static final String TEXT = "<'\nunit monitor_u {};\nunit agent_u {\n    mon: monitor_u is instance;\n"
            + "    mon2: monitor_u is instance;\n    count: int;\n};\nunit env_u {\n    agents: list of agent_u is instance;\n};\n"
            + "extend sys {\n    env: env_u is instance;\n};\n'>\n";

    private static List<String> paths(VHBreadcrumbInstancePathsResult result) {
        List<String> paths = new ArrayList<String>();
        // Each path is the top element followed by its instance fields, joined by dots, e.g.
        // "sys.env.agents.mon".
        for (VHBreadcrumbInstancePath path : result.instancePaths) {
            StringBuilder text = new StringBuilder(path.getTop().getName());
            for (RfFieldLayer instance : path.getInstances()) {
                text.append('.').append(instance.getName());
            }
            paths.add(text.toString());
        }
        return paths;
    }

    @Test
    void instancePathsOfMonitor() throws Exception {
        ETestFiles files = new ETestFiles("env.e", TEXT);
        // monitor_u is the first unit in the text, so it is the module's first child.
        RfStructLayer monitor = (RfStructLayer) files.rfProject.getModule(files.file).getChildren().get(0);
        EVHBreadcrumbUtils utils = EVHBreadcrumbUtils.getInstance();
        // A limit of 10 is above the two paths that exist.
        VHBreadcrumbInstancePathsResult result = utils.computeVHBreadcrumbInstancePaths(null, monitor, 10, new NullProgressMonitor());
        // Both paths pass through sys.env and the list field agents. Each ends at one of agent_u's
        // two monitor instances.
        assertEquals(List.of("sys.env.agents.mon", "sys.env.agents.mon2"), paths(result));
        assertEquals(false, result.limitExceeded);

        // A limit of 1 keeps only the first path and flags that more were found.
        result = utils.computeVHBreadcrumbInstancePaths(null, monitor, 1, new NullProgressMonitor());
        assertEquals(List.of("sys.env.agents.mon"), paths(result));
        assertEquals(true, result.limitExceeded);
    }

    @Test
    void wrapperChildrenAreTheInstanceFields() throws Exception {
        ETestFiles files = new ETestFiles("env.e", TEXT);
        // Children follow the text order: monitor_u, agent_u, env_u, then the extension of sys.
        List<RfDefElement> units = files.rfProject.getModule(files.file).getChildren();
        // a list of units is an instance field too (the list branch used to be unreachable)
        assertEquals(List.of("agents"), childNames(files, (RfStructLayer) units.get(2)));
        // count is an int, not a unit instance, so it is left out.
        assertEquals(List.of("mon", "mon2"), childNames(files, (RfStructLayer) units.get(1)));
    }

    private static List<String> childNames(ETestFiles files, RfStructLayer unit) {
        List<String> names = new ArrayList<String>();
        for (IDVTElementWrapper child : EVHBreadcrumbUtils.getInstance().createElementWrapper(files.project, unit).getChildren()) {
            names.add(((RfNamedElement) child.getRfElement()).getName());
        }
        return names;
    }

    @Test
    void unitsInFileCursorFirst() throws Exception {
        ETestFiles files = new ETestFiles("env.e", TEXT);
        IDVTBreadcrumbHost editor = mock(IDVTBreadcrumbHost.class);
        when(editor.getProject()).thenReturn(files.project);
        when(editor.getEditorInput()).thenReturn(new FileEditorInput(files.file));
        // The cursor lies inside env_u.
        when(editor.getCursor()).thenReturn(TEXT.indexOf("agents: list"));
        List<String> names = new ArrayList<String>();
        for (IRfBreadcrumbElement unit : EVHBreadcrumbUtils.getInstance().getVClassesInFile(editor, 10)) {
            names.add(unit.getName());
        }
        // The unit under the cursor comes first; the rest follow in file order, including the
        // extended sys.
        assertEquals(List.of("env_u", "monitor_u", "agent_u", "sys"), names);
    }
}
