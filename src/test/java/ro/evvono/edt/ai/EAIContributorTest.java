package ro.evvono.edt.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.ai.AIUtils;
import ro.evvono.dvt.ai.model.CodeSnippet;
import ro.evvono.dvt.ai.model.DependencySource;
import ro.evvono.dvt.ai.model.EditorPosition;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.model.reflection.views.ViewsTestModel;

/** The AI contributor's snippets, containers and dependencies computed from the e model of ai.e. */
public class EAIContributorTest {

    private static final File AI_FILE = new File(ViewsTestModel.DIR, "ai.e");
    private static IProject project;
    private static RfStruct packet;

    @BeforeAll
    static void buildModel() throws Exception {
        project = ViewsTestModel.project("ai");
        RfProject rfProject = ViewsTestModel.build(project, "ai.e");
        // The result is cast, so packet in ai.e must be a struct.
        packet = (RfStruct) rfProject.getType("main", false, 1, "packet", -1);
    }

    @Test
    void snippetOfAStructJoinsTheCodeOfItsTwoLayers() throws Exception {
        String text = new String(Files.readAllBytes(AI_FILE.toPath()));
        // The declaration runs to the first "};" in the file, kept by the + 2; packet must be
        // declared before any other "};".
        String declaration = text.substring(text.indexOf("struct packet"), text.indexOf("};") + 2);
        // The extension ends at the "};" that is followed by a blank line and the unit; + 2 keeps
        // only the "};".
        String extension = text.substring(text.indexOf("extend packet"), text.indexOf("};\n\nunit") + 2);
        CodeSnippet snippet = new EAIContributor().expandNamedElement(packet);
        // The two layers are joined with one blank line between them.
        assertEquals(declaration + "\n\n" + extension, snippet.getCode());
        assertEquals(AI_FILE.getAbsolutePath(), snippet.getFilePath());
        assertEquals(2, snippet.getStartLine());
        assertEquals(11, snippet.getEndLine());
    }

    /**
     * Renders a node as its name followed by its children in List.toString form, e.g.
     * "packet[addr]".
     */
    private static String outline(IDVTElementWrapper node) {
        StringBuilder result = new StringBuilder(((IRfBreadcrumbElement) node.getRfElement()).getName());
        if (node.hasChildren()) {
            List<String> children = new ArrayList<>();
            node.getChildren().forEach(child -> children.add(outline(child)));
            result.append(children);
        }
        return result.toString();
    }

    @Test
    void outlineOfAFileHoldsItsStructLayersAndTheirMembers() {
        RfModule module = packet.getModule();
        assertEquals("ai.e[packet[addr], packet[data, send], checker[last]]", outline(new EAIContributor().getOutlineWrapper(module)));
    }

    @Test
    void containersOfAFileAreItsTopLevelLayers() {
        // The project is put on the AIUtils instance before containers are looked up by file path.
        AIUtils.getInstance().setIProject(project);
        List<String> names = new ArrayList<>();
        for (IRfDefElement container : new EAIContributor().getContainersInFile(AI_FILE.getAbsolutePath())) {
            names.add(container.getName());
        }
        // packet appears twice: its declaration and its extension are separate top-level layers.
        assertEquals("[packet, packet, checker]", names.toString());
    }

    @Test
    void dependencySourcesOfAContainerAreTheDeclarationsOfTheTypesItUses() {
        // Layer 1 is the extend packet layer.
        RfDefElement extension = packet.getLayers().get(1);
        List<DependencySource> sources = new EAIContributor().getContainerDependencySources(extension,
                new EditorPosition(AI_FILE.getAbsolutePath(), 2), () -> false);
        assertEquals(1, sources.size());
        // The extension's only dependency is packet's own declaration.
        assertSame(packet.getDeclaration(), sources.get(0).getDefElement());
        assertEquals(7, sources.get(0).getDistance());
    }
}
