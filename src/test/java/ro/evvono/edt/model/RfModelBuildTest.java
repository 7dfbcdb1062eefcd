package ro.evvono.edt.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import ro.evvono.edt.TestProjects;
import ro.evvono.edt.base.model.reflection.*;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

class RfModelBuildTest {

    private static List<String> names(List<? extends RfNamedElement> elements) {
        return elements.stream().map(RfNamedElement::getName).collect(Collectors.toList());
    }

    @Test
    void buildsTheModelOfTwoPackages() throws Exception {
        IProject project = TestProjects.project("p");
        List<EToolsException> errors = new ArrayList<>();
        // Parse errors are collected into the list rather than thrown.
        RfProject rfProject = TestProjects.build(project, errors, "model/a_base.e", "model/b_top.e");

        assertTrue(errors.isEmpty(), errors.toString());
        // The built project is the one RfManager keeps for this project.
        assertSame(rfProject, RfManager.getInstance().getRfProject(project));
        assertEquals(List.of("a", "b"), rfProject.getAllModules().stream().map(RfModule::getPackageName).collect(Collectors.toList()));

        RfStruct agent = (RfStruct) rfProject.getType("main", false, 1, "a_agent", -1);
        RfStruct bAgent = (RfStruct) rfProject.getType("main", false, 1, "b_agent", -1);
        assertTrue(bAgent.isUnit() && bAgent.isLike("a_agent") && bAgent.isLike("uvm_agent"));
        assertEquals("b", bAgent.getPackageName());
        // b_agent is the only struct directly like a_agent.
        assertEquals(List.of(bAgent), agent.getChildStructs());
        assertTrue(agent.getComment().contains("The base agent"));

        // the 'when FAST' subtype: declared inside the unit and extended in the other package
        Determinant fast = new Determinant(new String[] { "FAST", "a_agent" });
        // One layer is declared inside the unit and one is the extension in package b.
        assertEquals(2, agent.getSubTypeLayers(fast).size());
        // With the FAST determinant the subtype's fields are listed; with the agent's own
        // determinant only its base fields.
        assertEquals(List.of("bfm", "speed"), names(agent.getFields("a", fast, false, 31)));
        assertEquals(List.of("mode", "monitor"), names(agent.getFields("a", agent.getDeterminant(), false, 31)));

        RfField monitor = agent.getField("monitor");
        assertTrue(monitor.isInstance());
        assertSame(rfProject.findType("a_monitor"), monitor.getAssociatedType());
        RfField items = ((RfStruct) monitor.getAssociatedType()).getField("items");
        // The full name keeps "list of"; the plain name is the element type.
        assertEquals("list of a_item", items.getAssociatedFullTypeName());
        assertEquals("a_item", items.getAssociatedTypeName());

        RfMethod run = agent.getMethod("run");
        assertTrue(run.isTCM());
        assertEquals("clk", run.getEvent());
        // The first layer of run is its "is" body, whose first child is an all-of.
        RfMethodLayer body = (RfMethodLayer) run.getLayers().get(0);
        assertEquals(RfDefElement.KIND_IS, body.getLayerKind());
        assertEquals(RfDefElement.KIND_ALL_OF, body.getChildren().get(0).getLayerKind());
        // b's extension of run is an "also" layer and is still a TCM.
        assertEquals(RfDefElement.KIND_ALSO, bAgent.getLocalMethod("run").getLayers().get(0).getLayerKind());
        assertTrue(bAgent.getLocalMethod("run").isTCM());

        assertEquals(List.of("clk"), names(agent.getEvents()));
        // b_agent's events include the inherited clk as well as its own done.
        assertEquals(List.of("clk", "done"), names(bAgent.getEvents("b", null, true, 31)));
        RfExpect busy = (RfExpect) agent.getExpects().get(0);
        // A named expect is not the default DUT error; an anonymous one is.
        assertFalse(busy.isAnonymous() || busy.isDefaultDutError());
        RfExpect anonymous = (RfExpect) bAgent.getExpects().get(0);
        assertTrue(anonymous.isAnonymous() && anonymous.isDefaultDutError());

        RfModule aModule = rfProject.getAllModules().get(0);
        assertEquals(9, agent.getLine());
        assertSame(aModule, agent.getModule());
        assertEquals(1, aModule.getCheckThatActions().size());
        // Enum values come in declaration order.
        assertEquals(List.of("FAST", "SLOW", "TURBO"), names(((RfScalarType) rfProject.findType("a_mode_t")).getEnums()));
        assertNotNull(rfProject.getType("main", false, 1, "sys", -1));
        assertTrue(rfProject.getSemanticErrors().isEmpty());
    }

    @Test
    void reportsASyntaxErrorWithItsLine() throws Exception {
        List<EToolsException> errors = new ArrayList<>();
        TestProjects.build(TestProjects.project("bad"), errors, "model/bad.e");

        // One syntax error, reported with its line, 3, and its file.
        assertEquals(1, errors.size());
        assertEquals(3, errors.get(0).getLine());
        assertTrue(errors.get(0).getFilename().endsWith("bad.e"));
    }

    @Test
    void readsSequencesCoverGroupsAndLateExtensions() throws Exception {
        List<EToolsException> errors = new ArrayList<>();
        RfProject rfProject = TestProjects.build(TestProjects.project("seq"), errors, "model/seq.e");

        assertTrue(errors.isEmpty(), errors.toString());
        assertEquals(2, rfProject.getSemanticErrors().values().iterator().next().iterator().next().getLine());
        RfStruct sequence = (RfStruct) rfProject.findType("s_seq");
        assertTrue(sequence.isSequence() && !sequence.isSequenceVirtual() && sequence.isLike("any_sequence"));
        assertTrue(sequence.getSequenceDriver().isLike("any_sequence_driver"));
        // The predefined kinds come first, then BURST, which the file adds.
        assertEquals(List.of("MAIN", "RANDOM", "SIMPLE", "BURST"), names(sequence.getSequenceKind().getEnumsWithPrefix(2, "")));

        RfEvent done = (RfEvent) ((RfStruct) rfProject.findType("m")).getEvents().get(0);
        List<RfCoverLayer> covers = done.getLayers().stream().filter(RfCoverLayer.class::isInstance)
                .map(RfCoverLayer.class::cast).collect(Collectors.toList());
        // The first cover layer is an "only" layer and the second an "also" extension.
        assertEquals(List.of(RfDefElement.KIND_ONLY, RfDefElement.KIND_ALSO), covers.stream().map(RfDefElement::getLayerKind).collect(Collectors.toList()));
        RfCoverLayer cover = covers.get(0);
        // The first cover layer has one item, one cross and one transition.
        assertEquals(List.of(1, 1, 1), List.of(cover.getItemsNumber(), cover.getCrossesNumber(), cover.getTransitionsNumber()));
        assertEquals(4, done.getCoverItems().size());
    }
}
