package ro.evvono.edt.model.reflection.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.ui.preferences.PrefConst;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.LabelProviderInput;
import ro.evvono.dvt.ui.views.UpdateJob;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * UVM Browser of an e project. getInput refuses behind the licence check: the test runs what getInput runs after it
 * (members of the selected struct, then the UVM members filter, the virtual sequences and the component trees).
 */
public class EXVMBrowserViewContributorTest {

    /**
     * Built once for all tests and only read by them.
     */
    private static IProject project;
    private static RfProject rfProject;

    @BeforeAll
    static void buildModel() throws Exception {
        project = ViewsTestModel.project("uvm");
        rfProject = ViewsTestModel.build(project, "bus_env.e");
    }

    /**
     * The plugin's preference store outlives a single test. Restoring the default keeps the "only
     * public" setting from onlyPublicMembersWhenAsked out of the other member lists.
     */
    @AfterEach
    void resetPreferences() {
        DVTPlugin.getDefault().getPreferenceStore().setToDefault(PrefConst.UVM_BROWSER_SHOW_ONLY_PUBLIC);
    }

    /**
     * getDeclaredMethod finds only methods declared on EXVMBrowserViewContributor itself, matched
     * by exact parameter types. A changed signature throws NoSuchMethodException, and exceptions
     * from the method arrive wrapped in InvocationTargetException.
     */
    private static Object call(EXVMBrowserViewContributor contributor, String name, Class<?>[] types, Object... args) throws Exception {
        Method method = EXVMBrowserViewContributor.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(contributor, args);
    }

    @SuppressWarnings("unchecked")
    private static List<IDVTElementWrapper> members(EXVMBrowserViewContributor contributor, String structName) throws Exception {
        return members(contributor, structName, null);
    }

    @SuppressWarnings("unchecked")
    private static List<IDVTElementWrapper> members(EXVMBrowserViewContributor contributor, String structName, StringMatcher search)
            throws Exception {
        RfStruct struct = (RfStruct) rfProject.getType("main", false, 1, structName, -1);
        // search may be null, as the two-argument overload passes. The UpdateJob argument is
        // always null here.
        return (List<IDVTElementWrapper>) call(contributor, "getSortedMembers",
                new Class<?>[] { RfProject.class, StringMatcher.class, RfStruct.class, Determinant.class, UpdateJob.class }, rfProject, search,
                struct, struct.getDeterminant(), null);
    }

    @SuppressWarnings("unchecked")
    private static List<IDVTElementWrapper> components(EXVMBrowserViewContributor contributor) throws Exception {
        // Same order as the class comment gives for getInput. All three run on the one contributor
        // instance.
        call(contributor, "updateUVMMembersGUIFilter", new Class<?>[] { IProject.class }, project);
        call(contributor, "computeVirtualSequences", new Class<?>[] { RfProject.class }, rfProject);
        return (List<IDVTElementWrapper>) call(contributor, "getComponentsData",
                new Class<?>[] { RfProject.class, StringMatcher.class, UpdateJob.class }, rfProject, null, null);
    }

    /**
     * Labels joined by a bare comma; an empty list gives "".
     */
    private static String labels(EXVMBrowserViewContributor contributor, List<IDVTElementWrapper> wrappers) {
        List<String> result = new ArrayList<>();
        for (IDVTElementWrapper wrapper : wrappers) {
            result.add(contributor.getLabelProvider(new LabelProviderInput(wrapper)).getText(wrapper));
        }
        return String.join(",", result);
    }

    /**
     * Each child subtree is printed into its own buffer and the whole texts are sorted, so the
     * result does not depend on getChildren order. Two identical subtree texts collapse into one
     * line.
     */
    private static void print(StringBuilder out, EXVMBrowserViewContributor contributor, IDVTElementWrapper node, String indent) {
        out.append(indent).append(contributor.getLabelProvider(new LabelProviderInput(node)).getText(node)).append('\n');
        TreeSet<String> children = new TreeSet<>();
        for (IDVTElementWrapper child : node.getChildren()) {
            StringBuilder childText = new StringBuilder();
            print(childText, contributor, child, indent + "  ");
            children.add(childText.toString());
        }
        children.forEach(out::append);
    }

    @Test
    void componentTreeGroupsTheUVMComponentsByCategoryLikeAndWhen() throws Exception {
        EXVMBrowserViewContributor contributor = new EXVMBrowserViewContributor();
        StringBuilder tree = new StringBuilder();
        for (IDVTElementWrapper root : components(contributor)) {
            print(tree, contributor, root, "");
            // the components of a category, all of package main, are sorted by name
            if ("Monitors".equals(labels(contributor, List.of(root)))) {
                assertEquals("bus_collector,bus_monitor", labels(contributor, root.getChildren()));
            }
        }
        // Children are sorted by print, but the roots appear in the order components returns them,
        // e.g. "Virtual Drivers" before "Virtual Sequences".
        assertEquals("Agents\n  bus_agent\n    bus_slave_agent\n    extend ACTIVE bus_agent\nDrivers\n  bus_driver\nEnvs\n  bus_env\n"
                + "Items\n  bus_item\nMonitors\n  bus_collector\n  bus_monitor\nSequences\n  bus_seq\nVirtual Drivers\n  bus_vdriver\n"
                + "Virtual Sequences\n  bus_vseq\n", tree.toString());
    }

    @Test
    void membersOfAStructLeaveOutThoseOfItsWhenSubtypes() throws Exception {
        // bus_agent has four members. Compare onlyPublicMembersWhenAsked, where "retries" drops
        // out.
        assertEquals("get_config,kind,mon,retries", labels(new EXVMBrowserViewContributor(), members(new EXVMBrowserViewContributor(), "bus_agent")));
    }

    @Test
    void membersSearchMatchesFieldsMethodsAndEvents() throws Exception {
        EXVMBrowserViewContributor contributor = new EXVMBrowserViewContributor();
        // All three names contain "o": collect, done_count, item_done.
        assertEquals("collect,done_count,item_done", labels(contributor, members(contributor, "bus_monitor", new StringMatcher("*o*", true, false))));
    }

    @Test
    void onlyPublicMembersWhenAsked() throws Exception {
        // Restored by resetPreferences after the test.
        DVTPlugin.getDefault().getPreferenceStore().setValue(PrefConst.UVM_BROWSER_SHOW_ONLY_PUBLIC, true);
        assertEquals("get_config,kind,mon", labels(new EXVMBrowserViewContributor(), members(new EXVMBrowserViewContributor(), "bus_agent")));
    }
}
