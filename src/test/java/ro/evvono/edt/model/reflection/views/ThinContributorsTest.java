package ro.evvono.edt.model.reflection.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import ro.evvono.dvt.IDVTConstants;
import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.semantic.extension2.DummyElement;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;
import ro.evvono.dvt.ui.views.DVTTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.views.AbstractCallHierarchyTreeElementWrapper.WrapperKind;
import ro.evvono.edt.base.model.reflection.views.ELanguageElement;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.VHHistoryItem;
import ro.evvono.edt.utils.ECompiledFilesContributor;

/** The rules of their own that the thin e view contributors hold. */
public class ThinContributorsTest {

    /**
     * Shared, built once in buildModel.
     */
    private static IProject project;
    private static RfStruct packet;

    @BeforeAll
    static void buildModel() throws Exception {
        project = ViewsTestModel.project("thin");
        // Two files; compiledFilesAreTheFilesOfTheModel expects their names in this order.
        RfProject rfProject = ViewsTestModel.build(project, "ai.e", "bus_env.e");
        packet = (RfStruct) rfProject.getType("main", false, 1, "packet", -1);
    }

    @Test
    void macrosViewTakesNamedElementsLanguageNodesAndWrappersOfNamedElements() {
        EMacrosViewContributor macros = new EMacrosViewContributor();
        assertTrue(macros.adaptsTo(packet));
        assertTrue(macros.adaptsTo(new ELanguageElement("e")));
        assertTrue(macros.adaptsTo(new DVTTreeElementWrapper(packet)));
        // A wrapper of the struct's declaration layer is refused, while a wrapper of the struct
        // itself is taken.
        assertFalse(macros.adaptsTo(new DVTTreeElementWrapper(packet.getDeclaration())));
    }

    @Test
    void callHierarchyNodesAreTakenByTheCallHierarchyContributorOnly() {
        CallHierarchyTreeElementWrapper node = new CallHierarchyTreeElementWrapper(packet, "packet", WrapperKind.CALLER);
        assertTrue(new ECallHierarchyViewContributor().adaptsTo(node));
        assertFalse(new ETypesViewContributor().adaptsTo(node));
    }

    @Test
    void verificationHierarchyTakesItsHistoryItemsAndRecurrenceNodes() {
        EVHViewContributor vh = new EVHViewContributor();
        assertTrue(vh.adaptsTo(new VHHistoryItem(LanguageKind.E)));
        // Only a history item of language kind E is taken; a null kind is refused.
        assertFalse(vh.adaptsTo(new VHHistoryItem(null)));
        assertTrue(vh.adaptsTo(DummyElement.RECURRENCE_NODE));
        // A plain string is refused, even one naming an existing struct.
        assertFalse(vh.adaptsTo("packet"));
    }

    @Test
    void verificationHierarchySelectionSetsTheBreadcrumbOfTheStructFile() throws Exception {
        RfStructLayer layer = (RfStructLayer) packet.getDeclaration();
        // The selected wrapper gets a parent before the call, while the expected first breadcrumb
        // segment is still the layer itself.
        RfTreeElementWrapper root = new RfTreeElementWrapper("sys");
        RfTreeElementWrapper selected = new RfTreeElementWrapper(layer);
        root.addChild(selected);
        new EVHViewContributor().setVHBreadcrumbData(selected, project);
        ArgumentCaptor<Object> input = ArgumentCaptor.forClass(Object.class);
        // verify needs a Mockito mock, so this relies on the definition file adapting to one of
        // the IFile mocks made by ViewsTestModel.
        verify((IFile) layer.getDefFile().getAdapter(IFile.class)).setSessionProperty(eq(IDVTConstants.VH_BREADCRUMB_QN), input.capture());
        assertEquals(layer, ((BreadcrumbInput) input.getValue()).getInputSegments().get(0).getElement());
    }

    @Test
    void compiledFilesAreTheFilesOfTheModel() {
        List<File> files = new ECompiledFilesContributor().getCompiledFiles(project);
        // Names in build order: ai.e, then bus_env.e.
        assertEquals("[ai.e, bus_env.e]", files.stream().map(File::getName).toList().toString());
    }
}
