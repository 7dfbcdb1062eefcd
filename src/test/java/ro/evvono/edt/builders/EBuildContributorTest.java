package ro.evvono.edt.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IDecoration;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.ui.decorators.TestFileDecorator;
import ro.evvono.edt.ui.syntaxerrors.SyntaxErrorsManager;
import ro.evvono.etools.eparser.EToolsException;

/**
 * The e build as DVT's builder drives it (EBuildContributor -> EModelManager -> RfManager) on a small project in a
 * temporary folder: the model holds the files, the reparse listeners hear each file with its syntax errors, and such
 * an error becomes a problem marker at its line.
 */
class EBuildContributorTest {

    /**
     * JUnit makes a new instance per test, so the stubs of one test do not reach the other.
     */
    private final IProject fProject = mock(IProject.class);
    private final Map<String, IFile> fFiles = new HashMap<>();
    private File fFolder;

    private void write(String name, String text) throws Exception {
        File file = new File(fFolder, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** The project's file handle at that project-relative path (one per path, keeping its session properties). */
    private IFile file(String name) {
        return fFiles.computeIfAbsent(name, key -> {
            IFile file = mock(IFile.class, name);
            Map<QualifiedName, Object> properties = new HashMap<>();
            when(file.getProject()).thenReturn(fProject);
            when(file.isAccessible()).thenReturn(true);
            when(file.getLocation()).thenReturn(new Path(fFolder.getAbsolutePath()).append(name));
            try {
                // Session properties live in a map per file, so what the build stores can be read
                // back, as the decorator does below.
                when(file.getSessionProperty(any())).thenAnswer(call -> properties.get(call.getArgument(0)));
                doAnswer(call -> properties.put(call.getArgument(0), call.getArgument(1))).when(file)
                        .setSessionProperty(any(), any());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return file;
        });
    }

    @Test
    void buildParsesTheProjectAndReportsSyntaxErrors() throws Exception {
        fFolder = Files.createTempDirectory("eprj").toFile();
        // Two files are compiled and one is listed as a test file.
        write(".dvt/.edt_project.properties", "compile = pkg_a/a_base.e pkg_b/b_top.e\ntest = tests/t_bad.e\n");
        write("pkg_a/a_base.e", "<'\npackage pkg_a;\nunit a_agent {\n    event clk;\n};\n'>\n");
        // b_top imports a_base and declares b_agent like a_agent, which is checked below.
        write("pkg_b/b_top.e", "<'\npackage pkg_b;\nimport pkg_a/a_base;\nunit b_agent like a_agent {\n};\n'>\n");
        write("tests/t_bad.e", "<'\nextend sys {\n    x: int\n    y: int;\n};\n'>\n");
        when(fProject.getName()).thenReturn("eprj");
        when(fProject.getLocation()).thenReturn(new Path(fFolder.getAbsolutePath()));
        when(fProject.isAccessible()).thenReturn(true);
        when(fProject.hasNature("ro.evvono.edt.enature")).thenReturn(true);
        // Files the build asks for come from file(), so the build and the asserts share the mocks.
        when(fProject.getFile(any(IPath.class))).thenAnswer(call -> file(call.getArgument(0).toString()));

        Map<IResource, List<?>> heard = new HashMap<>();
        // Keeps the last errors heard for each resource.
        IEReparseListener listener = (kind, type, resource, errors, warnings, tasks) -> heard.put(resource, errors);
        EBuildContributor contributor = new EBuildContributor();
        EModelManager.getInstance().addReparseListener(listener);
        try {
            contributor.build(fProject, IncrementalProjectBuilder.FULL_BUILD, null);
        } finally {
            EModelManager.getInstance().removeReparseListener(listener);
        }

        RfProject rfProject = (RfProject) contributor.getIRfProject();
        assertSame(fProject, rfProject.getProject());
        assertEquals(3, rfProject.getAllModules().size());
        assertTrue(((RfStruct) rfProject.findType("b_agent")).isLike("a_agent"));

        IFile bad = file("tests/t_bad.e");
        // One report per file: three files, three entries.
        assertEquals(3, heard.size());
        assertTrue(heard.get(file("pkg_b/b_top.e")).isEmpty());
        assertEquals(1, heard.get(bad).size());
        EToolsException error = (EToolsException) heard.get(bad).get(0);
        // The error names the file by its OS location.
        assertEquals(bad.getLocation().toOSString(), error.getFilename());
        assertEquals(3, error.getLine());

        // the file's syntax errors go to the problem manager behind the licence check; the outside-error path has none
        IMarker marker = mock(IMarker.class);
        // Stubbed after the build, on the same cached mock the build used.
        when(bad.createMarker(anyString())).thenReturn(marker);
        List<EToolsException> errors = new ArrayList<>();
        errors.add(error);
        SyntaxErrorsManager.getInstance().updateProblemsUI(fProject, errors);
        verify(bad).createMarker("ro.evvono.edt.SyntaxProblemMarker");
        ArgumentCaptor<String[]> names = ArgumentCaptor.forClass(String[].class);
        ArgumentCaptor<Object[]> values = ArgumentCaptor.forClass(Object[].class);
        verify(marker).setAttributes(names.capture(), values.capture());
        Map<String, Object> attributes = new HashMap<>();
        // Names and values are paired by index.
        for (int i = 0; i < names.getValue().length; i++) {
            attributes.put(names.getValue()[i], values.getValue()[i]);
        }
        assertEquals(3, attributes.get(IMarker.LINE_NUMBER));
        assertEquals(IMarker.SEVERITY_ERROR, attributes.get(IMarker.SEVERITY));

        // the build marked the test file: the test-file decorator shows it
        IDecoration decoration = mock(IDecoration.class);
        new TestFileDecorator().decorate(bad, decoration);
        verify(decoration).addSuffix(" [test]");
    }

    @Test
    void cleanBuildRemovesTheProblemsAndTasks() throws Exception {
        // A clean build needs no files, so the folder stays unset here.
        when(fProject.isAccessible()).thenReturn(true);
        new EBuildContributor().build(fProject, IncrementalProjectBuilder.CLEAN_BUILD, null);
        for (String type : new String[] { "ro.evvono.edt.SyntaxProblemMarker", "ro.evvono.edt.NameCheckingProblemMarker",
                "ro.evvono.edt.PersistentTaskMarker", "ro.evvono.edt.SemanticProblemMarker" }) {
            // Each of the four marker types is deleted from the project and all its members.
            verify(fProject).deleteMarkers(type, true, IResource.DEPTH_INFINITE);
        }
    }
}
