package ro.evvono.edt.model.reflection.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.ui.views.DVTViewContributors;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.InspectViewUpdateEvent;
import ro.evvono.dvt.ui.views.InspectViewUpdateEventCommon;
import ro.evvono.dvt.ui.views.UpdateViewEvent;
import ro.evvono.dvt.ui.views.inspect.InspectViewInput;
import ro.evvono.dvt.ui.views.uvmsequencetree.UVMSequenceTreeView;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.views.EQuickViewersUtil;
import ro.evvono.edt.core.EPluginConfig;

/** UVM Sequence Tree of e sequences (the view's getInput is behind the licence: the tree building is driven directly). */
public class EUVMSequenceTreeViewContributorTest {

    /**
     * Shared by every test and built once in buildModel, so no test may change this model.
     */
    private static IProject project;
    private static RfProject rfProject;
    private static RfStructLayer topLayer;

    @BeforeAll
    static void buildModel() throws Exception {
        project = ViewsTestModel.project("seqs");
        rfProject = ViewsTestModel.build(project, "sequences.e");
        // Null if no layer of bus_seq prints as "TOP bus_seq"; the tests then fail in event() with
        // a NullPointerException instead of a clear message.
        topLayer = layer(rfProject, "bus_seq", "TOP bus_seq");
    }

    private static RfStructLayer layer(RfProject rfProject, String struct, String determinant) {
        // Finds the struct in package main and picks its layer by the determinant's printed text.
        // A non-struct type makes the cast throw.
        for (RfDefElement layer : ((RfStruct) rfProject.getType("main", false, 1, struct, -1)).getLayers()) {
            if (((RfStructLayer) layer).getDeterminant().toString().equals(determinant)) {
                return (RfStructLayer) layer;
            }
        }
        return null;
    }

    /** What the editor's history item carries for the cursor on the `extend` of a sequence subtype. */
    private static UpdateViewEvent event(RfStructLayer layer) {
        RfStruct sequence = layer.getStruct();
        // The event starts from the whole struct. The next three setters copy the layer's
        // determinant, parser path and max module index onto it, which ties the tree to this
        // layer.
        UpdateViewEvent event = EQuickViewersUtil.getInstance().createViewUpdateEvent(EPluginConfig.getInstance(), sequence, project, sequence, true, 5);
        event.setEdtDeterminant(layer.getDeterminant());
        event.setEdtModuleParserPath(layer.getParserPath());
        event.setEdtMaxModuleIndex(layer.getMaxModuleIndex());
        return event;
    }

    private static String tree(RfProject rfProject, RfStructLayer layer) {
        EUVMSequenceTreeViewContributor contributor = new EUVMSequenceTreeViewContributor();
        StringBuilder tree = new StringBuilder();
        print(tree, contributor.toWrappers(rfProject, event(layer)), contributor, "");
        return tree.toString();
    }

    /**
     * Depth first, two more spaces per level, with children in getChildren order. Unlike the
     * browser test, nothing is sorted here, so the expected strings fix the order the contributor
     * builds.
     */
    private static void print(StringBuilder out, IDVTElementWrapper node, EUVMSequenceTreeViewContributor contributor, String indent) {
        out.append(indent).append(contributor.getLabelProvider(node).getText(node)).append('\n');
        for (IDVTElementWrapper child : node.getChildren()) {
            print(out, child, contributor, indent + "  ");
        }
    }

    @Test
    void sequenceTreeOfTwoSubSequencesAndAnAllOf() {
        // Inside "all of", WRITE comes before READ because that is the order the wrappers come
        // back in.
        assertEquals("TOP bus_seq\n"
                + "  READ bus_seq\n    READ bus_item\n"
                + "  WRITE bus_seq\n    WRITE bus_item\n"
                + "  all of\n"
                + "    branch\n      WRITE bus_seq\n        WRITE bus_item\n"
                + "    branch\n      READ bus_seq\n        READ bus_item\n", tree(rfProject, topLayer));
    }

    @Test
    void eachCallOfATcmWithTwoLayersShowsTheSequencesOfBothLayers() throws Exception {
        // A second model from tcms.e in the same mocked project. The shared model from sequences.e
        // is left as it is.
        RfProject tcms = ViewsTestModel.build(project, "tcms.e");
        String bothLayers = "A t_seq\n    t_item\n  B t_seq\n    t_item\n";
        String started = "start send_both()@\n    A t_seq\n      t_item\n    B t_seq\n      t_item\n";
        // Inside "first of / branch" the started block sits four spaces deeper, so every line
        // after its first gets four more: "\n  " becomes "\n      ".
        assertEquals("MAIN t_seq\n  " + bothLayers + "  " + bothLayers + "  " + started + "  first of\n    branch\n      "
                + started.replace("\n  ", "\n      "), tree(tcms, layer(tcms, "t_seq", "MAIN t_seq")));
    }

    @Test
    void inspectViewShowsTheFirstBodyLayerOfASequenceFromTheTree() {
        EUVMSequenceTreeViewContributor contributor = new EUVMSequenceTreeViewContributor();
        // The singleton registry holds the contributor only while this test runs. The finally
        // block removes it even when an assertion fails.
        DVTViewContributors.getInstance().register(contributor);
        try {
            IDVTElementWrapper root = contributor.toWrappers(rfProject, event(topLayer));
            EUVMSequenceTreeInspectViewInputContributor inspect = new EUVMSequenceTreeInspectViewInputContributor();
            SelectionChangedEvent selection = mock(SelectionChangedEvent.class);
            // canHandle looks at the selection's source. If it answers false, input stays null and
            // the next assertion throws a NullPointerException.
            when(selection.getSource()).thenReturn(new UVMSequenceTreeView());
            InspectViewInput input = inspect.canHandle(selection)
                    ? inspect.getInput(new InspectViewUpdateEvent(InspectViewUpdateEventCommon.TYPE.WRAPPER, root)) : null;
            // Identity, not equality: the root must give back the layer object held by the model.
            assertSame(topLayer, input.getElement());
        } finally {
            DVTViewContributors.getInstance().unregister(contributor);
        }
    }
}
