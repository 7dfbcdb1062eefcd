package ro.evvono.edt.specador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.specador.templates.IPackageWrapper;
import ro.evvono.dvt.specador.templates.ITestWrapper;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

/** Specador documentation model of a small e project (src/test/resources/specador). */
public class SpecadorTest {

    static final File DIR = new File(SpecadorTest.class.getResource("/specador").getFile());

    /**
     * Static, so one folder is shared by all tests. Diagram files written by one test stay there
     * for the others.
     */
    @TempDir
    static File out;

    /**
     * The project, model and contributor are built once. Every test that changes the model sets it
     * back in a finally block.
     */
    static RfProject rfProject;
    static SpecadorModel model;
    static Contributor contributor;

    @BeforeAll
    static void buildProject() throws Exception {
        IProject project = mock(IProject.class);
        when(project.getName()).thenReturn("spec");
        when(project.isOpen()).thenReturn(true);
        when(project.isAccessible()).thenReturn(true);
        // Every nature query answers true.
        when(project.hasNature(anyString())).thenReturn(true);
        List<IFile> files = new ArrayList<>();
        for (String name : new String[] { "pkg_b_types.e", "pkg_a_monitor.e", "test_basic.e" }) {
            File ioFile = new File(DIR, name);
            IFile file = mock(IFile.class);
            when(file.getName()).thenReturn(name);
            when(file.getProject()).thenReturn(project);
            when(file.exists()).thenReturn(true);
            when(file.getLocation()).thenReturn(new Path(ioFile.getAbsolutePath()));
            when(file.getFullPath()).thenReturn(new Path("/spec/" + name));
            // A new stream is opened on each call; one stream returned by thenReturn would already
            // be used up after the first read.
            when(file.getContents()).thenAnswer(a -> new FileInputStream(ioFile));
            files.add(file);
        }
        List<EToolsException> errors = new ArrayList<>();
        rfProject = RfManager.getInstance().build(project, files, errors);
        // Compared with an empty list, so a failure shows each message with its line.
        assertEquals(List.of(), errors.stream().map(e -> e.getMessage() + "@" + e.getLine()).collect(Collectors.toList()));
        rfProject.setTestFiles(List.of(new ParserPath(new File(DIR, "test_basic.e").getAbsolutePath())));

        // the host: the plug-in hands over its contributor, the generator hands it the wizard's model
        contributor = new Contributor();
        LanguageContributor.register(contributor);
        model = new SpecadorModel(project, out.getAbsolutePath());
        model.getEdtSelectedPackageNames().addAll(List.of("pkg_a", "pkg_b"));
        contributor.setModel(model);
    }

    static RfStruct struct(String name) {
        // get() throws NoSuchElementException when no struct has that name.
        return rfProject.getAllStructs().stream().filter(s -> s.getName().equals(name)).findFirst().get();
    }

    static List<String> names(List<? extends IFreeMarkerWrapper> wrappers) {
        return wrappers.stream().map(IFreeMarkerWrapper::getName).collect(Collectors.toList());
    }

    static List<String> comment(IFreeMarkerWrapper wrapper) {
        return wrapper.getComment().stream().map(c -> c.getContent()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(List<? extends IFreeMarkerWrapper> wrappers, String name) {
        return (T) wrappers.stream().filter(w -> w.getName().equals(name)).findFirst().get();
    }

    @Test
    void contributorListsWhatTheProjectDeclares() {
        assertEquals(List.of("pkg_b", "pkg_a"), contributor.getPackages(model.getProject()));

        List<IPackageWrapper> packages = contributor.getPackages(model);
        assertEquals(List.of("pkg_b", "pkg_a"), names(packages));
        PackageWrapper pkgB = (PackageWrapper) packages.get(0);
        assertEquals(List.of("packet_s"), names(pkgB.getStructs()));
        assertEquals(List.of("bus_seq_driver"), names(pkgB.getUnits()));
        assertEquals(List.of("bus_seq"), names(pkgB.getSequences()));
        assertEquals(List.of("kind_t", "bus_seq_kind"), names(pkgB.getScalars()));
        assertEquals(List.of("monitor_u"), names(((PackageWrapper) packages.get(1)).getUnits()));

        Map<String, List<IFreeMarkerWrapper>> macros = contributor.getMacros(model);
        assertEquals(Set.of("action"), macros.keySet());
        assertEquals(List.of("print_twice"), names(macros.get("action")));

        List<ITestWrapper> tests = contributor.getTests(model.getProject());
        assertEquals(List.of("test_basic"), names(tests));
        assertEquals(List.of("The basic test: runs the monitor."), comment(tests.get(0)));

        List<IFreeMarkerWrapper> checks = contributor.getChecks(model);
        assertEquals(List.of("@clk_e => {[1..5]; @clk_e} @sim", "size > 0"),
                checks.stream().map(c -> ((CheckWrapper) c).getExpression()).collect(Collectors.toList()));
        assertEquals(List.of(false, true), checks.stream().map(c -> ((CheckWrapper) c).isAnonymous()).collect(Collectors.toList()));

        List<IFreeMarkerWrapper> covergroups = contributor.getCovergroups(model);
        assertEquals(List.of("clk_e"), names(covergroups));
        assertEquals(List.of("num_packets"), names(((EventWrapper) covergroups.get(0)).getCoverItems()));

        assertEquals(List.of(struct("monitor_u")), contributor.getVerificationTops(model));

        // the markdown outline of a unit, with the comment extracted for a header; none for a package
        assertEquals("# monitor_u\n## Fields\n### num_packets\nCounts.\n### last\n## Checks\n### packets_seen\n### \n"
                + "## Methods\n### get_count\n## TCMs\n### read\n## Events\n### clk_e\n",
                contributor.getElementsAndComments(struct("monitor_u"), Map.of("num_packets", "Counts.")).getContent());
        // A package has no outline; the result is null.
        assertNull(contributor.getElementsAndComments(rfProject.getPackage("pkg_a"), Map.of()));
    }

    @Test
    void wrappersGiveNamesCommentsQualifiersArgumentsAndLinks() {
        // IDs from a wrapper from getWrapper and from a new UnitWrapper are compared, so an
        // element's ID must not depend on the wrapper instance.
        UnitWrapper monitor = (UnitWrapper) contributor.getWrapper(struct("monitor_u"));
        UnitWrapper packet = new UnitWrapper(model, struct("packet_s"));
        assertEquals("Unit", monitor.getUnitType());
        // Names in comments become links of the form packages/<package>/<element>.html#<ID>.
        assertEquals(List.of("Watches the bus.\nCollects <a href=\"packages/pkg_b/packet_s.html#" + packet.getID()
                + "\">packets</a>; counts them in <a href=\"packages/pkg_a/monitor_u.html#"
                + monitor.getFields().get(0).getID() + "\">num_packets</a>."), comment(monitor));
        assertEquals(List.of("A bus transfer.", "Sent by <a href=\"packages/pkg_a/monitor_u.html#" + monitor.getID()
                + "\">pkg_a::monitor_u</a>."), comment(packet));
        assertEquals("pkg_a_monitor.e:7", monitor.getDeclarationLocation() + ":" + monitor.getDeclarationLine());

        assertEquals(List.of("num_packets", "last"), names(monitor.getFields()));
        FieldWrapper numPackets = (FieldWrapper) monitor.getFields().get(0);
        assertEquals(List.of("Number of packets seen."), comment(numPackets));
        // Qualifiers keep their trailing space; a field without any gives "".
        assertEquals(List.of("", "! "), monitor.getFields().stream().map(f -> ((FieldWrapper) f).getQualifiers())
                .collect(Collectors.toList()));
        assertEquals("% ", this.<FieldWrapper> find(packet.getFields(), "len").getQualifiers());
        assertEquals(List.of("READ"), names(packet.getSubtypes()));

        MethodWrapper read = find(monitor.getTCMs(), "read");
        assertEquals(List.of("addr: uint", "size: byte"), read.getFunctionArguments());
        assertEquals("@clk_e", read.getSamplingEvent());
        EventWrapper clock = find(monitor.getEvents(), "clk_e");
        // The sampling event's URL is the event's bare ID, an anchor on the same page.
        assertEquals(clock.getID(), read.getSamplingEventUrl());
        assertEquals("pkg_a::monitor_u.clk_e", clock.getFullyQualifiedName());
        assertEquals(List.of("Clock of the monitor."), comment(clock));
        MethodWrapper count = find(monitor.getMethods(), "get_count");
        assertEquals("protected uint", count.getQualifiers() + " " + count.getReturnTypeName());

        CheckWrapper expect = find(monitor.getChecks(), "packets_seen");
        assertEquals("pkg_a", expect.getEnclosingPackage());
        assertEquals(List.of("Packets keep coming."), comment(expect));

        assertEquals("packages/pkg_a/monitor_u.html#" + monitor.getID(), contributor.getHyperlink(struct("monitor_u")));
        // The source path is <out>/source/packages/<package>/<element>.rst.
        assertEquals(out.getAbsolutePath() + "/source/packages/pkg_a/monitor_u.rst",
                contributor.getFullPath(struct("monitor_u")));
    }

    @Test
    void linksInCommentsResolveToTheirElements() {
        SpecadorELinkResolver resolver = SpecadorELinkResolver.getInstance();
        UnitWrapper monitor = new UnitWrapper(model, struct("monitor_u"));
        UnitWrapper packet = new UnitWrapper(model, struct("packet_s"));
        MacroWrapper macro = (MacroWrapper) contributor.getMacros(model).get("action").get(0);
        String tcmId = monitor.getTCMs().get(0).getID();

        // A leading backtick names a macro, which links into index-macros.html.
        assertEquals("<a href=\"./index-macros.html#" + macro.getID() + "\">print_twice</a>",
                resolver.linkInternalDocumentation(struct("packet_s"), "`print_twice", "print_twice", null));
        // The signature after "#" is dropped for the link; the element part resolves to the TCM.
        assertEquals("<a href=\"packages/pkg_a/monitor_u.html#" + tcmId + "\">read</a>",
                resolver.linkInternalDocumentation(struct("packet_s"), "pkg_a::monitor_u.read#read(addr: uint)", "read", null));
        // "last.len" is resolved through the type of the field last, which is packet_s.
        assertEquals("<a href=\"packages/pkg_b/packet_s.html#" + this.<FieldWrapper> find(packet.getFields(), "len").getID() + "\">len</a>",
                resolver.linkInternalDocumentation(struct("monitor_u"), "last.len", "len", null));
        assertTrue(resolver.linkInternalDocumentation(struct("monitor_u"), "test_basic", "test", null)
                .startsWith("<a href=\"tests/test_basic/test_basic.html#file-"));
        // A name that does not resolve, or that contains a space, gives an empty string.
        assertEquals("", resolver.linkInternalDocumentation(struct("monitor_u"), "pkg_b::no_such", "x", null));
        assertEquals("", resolver.linkInternalDocumentation(struct("monitor_u"), "a b", "x", null));

        model.setForPDF(true);
        try {
            // The Java literal "\\\\" is two backslash characters, so the PDF text reads
            // print\\_twice.
            assertEquals("[print\\\\_twice](" + macro.getID() + ")",
                    resolver.linkInternalDocumentation(struct("packet_s"), "`print_twice", "print_twice", null));
        } finally {
            model.setForPDF(false);
        }

        // an element of a package left out of the documentation is named, not linked
        model.getEdtSelectedPackageNames().remove("pkg_b");
        try {
            assertEquals("packets", resolver.linkInternalDocumentation(struct("monitor_u"), "pkg_b::packet_s", "packets", null));
            assertEquals("", contributor.getHyperlink(struct("packet_s")));
        } finally {
            model.getEdtSelectedPackageNames().add("pkg_b");
        }
    }

    @Test
    void namePatternsAndPublicOnlyFilterTheMembers() {
        UnitWrapper monitor = new UnitWrapper(model, struct("monitor_u"));
        // The pattern hides matching members. A hidden member also gets an empty hyperlink.
        model.setNamePatterns(new StringMatcher[] { new StringMatcher("num_*", false, false) });
        try {
            assertEquals(List.of("last"), names(monitor.getFields()));
            assertEquals("", contributor.getHyperlink(struct("monitor_u").getField("num_packets")));
        } finally {
            model.setNamePatterns(null);
        }
        // Public only hides the protected get_count and keeps the TCM read.
        model.setPublicOnlyAPI(true);
        try {
            assertEquals(List.of(), names(monitor.getMethods()));
            assertEquals(List.of("read"), names(monitor.getTCMs()));
        } finally {
            model.setPublicOnlyAPI(false);
        }
    }

    @Test
    void sourcePageAndUmlDiagrams() {
        UnitWrapper monitor = new UnitWrapper(model, struct("monitor_u"));
        String page = monitor.createFileReferenceContent(out);
        assertTrue(page.contains("<a id=\"" + monitor.getID() + "\"></a>unit monitor_u {"), page);
        assertTrue(page.contains("<a id=\"" + monitor.getTCMs().get(0).getID() + "\"></a>read(addr"), page);
        // The page opens with the comment, and the '<' of the e code marker is escaped as &lt;.
        assertTrue(page.startsWith("Monitor of the bus.\n&lt;'"), page);

        assertTrue(new UnitWrapper(model, struct("packet_s")).generateUMLInheritanceDiagram(out, new NullProgressMonitor()));
        assertTrue(new File(out, "uml_packet_s.svg").isFile());
        // monitor_u gets no inheritance diagram, so false is returned. Its collaboration diagram
        // is still written.
        assertFalse(monitor.generateUMLInheritanceDiagram(out, new NullProgressMonitor()));
        assertTrue(monitor.generateUMLCollaborationDiagram(out, new NullProgressMonitor()));
        assertTrue(new File(out, "collaboration_monitor_u.svg").isFile());
    }
}
