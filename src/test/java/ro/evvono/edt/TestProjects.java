package ro.evvono.edt;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

/**
 * Builds the e model of .e files from src/test/resources without OSGi or a workspace: Mockito IProject/IFile mocks
 * serve the real files, RfManager parses them.
 */
public final class TestProjects {

    private TestProjects() {
    }

    /** a project mock named name, located at the root of the test resources */
    public static IProject project(String name) throws Exception {
        // The project root is the parent of the "model" resource, so resource paths such as
        // "model/a_base.e" are project-relative; without a "model" resource this throws.
        File root = new File(TestProjects.class.getClassLoader().getResource("model").toURI()).getParentFile();
        IProject project = mock(IProject.class);
        when(project.getName()).thenReturn(name);
        when(project.getLocation()).thenReturn(Path.fromOSString(root.getAbsolutePath()));
        when(project.exists()).thenReturn(true);
        when(project.isOpen()).thenReturn(true);
        return project;
    }

    /** an IFile mock of the resource (a path under src/test/resources, e.g. "model/a_base.e") */
    public static IFile file(IProject project, String resource) throws Exception {
        // An unknown resource makes getResource return null and the test fail here.
        File file = new File(TestProjects.class.getClassLoader().getResource(resource).toURI());
        String projectName = project.getName();
        IFile iFile = mock(IFile.class);
        when(iFile.getName()).thenReturn(file.getName());
        // The extension is always "e", whatever the file's real name.
        when(iFile.getFileExtension()).thenReturn("e");
        when(iFile.getProject()).thenReturn(project);
        when(iFile.exists()).thenReturn(true);
        when(iFile.getLocation()).thenReturn(Path.fromOSString(file.getAbsolutePath()));
        when(iFile.getProjectRelativePath()).thenReturn(new Path(resource));
        // For project "p" and "model/a_base.e" the full path is "/p/model/a_base.e".
        when(iFile.getFullPath()).thenReturn(new Path("/" + projectName + "/" + resource));
        // Each call opens a new stream, so every reader gets the file from its start.
        when(iFile.getContents()).thenAnswer(invocation -> new FileInputStream(file));
        return iFile;
    }

    /** builds the model of the resources, in this order, through RfManager; the syntax errors go to errors */
    public static RfProject build(IProject project, List<EToolsException> errors, String... resources) throws Exception {
        List<IFile> files = new ArrayList<>();
        for (String resource : resources)
            files.add(file(project, resource));
        // Files are built in the order given; syntax errors are added to errors.
        return RfManager.getInstance().build(project, files, errors);
    }
}
