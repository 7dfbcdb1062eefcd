package ro.evvono.edt.model.reflection.views;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

/** Builds the e model of test files (src/test/resources/views) for a mocked e project. */
public class ViewsTestModel {

    /**
     * Fails during class initialisation if /views is not on the test classpath.
     */
    public static final File DIR = new File(ViewsTestModel.class.getResource("/views").getFile());

    public static IProject project(String name) throws Exception {
        IProject project = mock(IProject.class);
        when(project.getName()).thenReturn(name);
        when(project.isAccessible()).thenReturn(true);
        // Every nature check on the project answers true, whatever the nature id.
        when(project.hasNature(anyString())).thenReturn(true);
        when(project.getLocation()).thenReturn(new Path(DIR.getAbsolutePath()));
        // Each call answers with a new mock, so two calls for the same path give different IFile
        // objects. The IPath argument is appended as text to DIR.
        when(project.getFile(any(IPath.class))).thenAnswer(a -> file(project, DIR.getAbsolutePath() + "/" + a.getArgument(0)));
        return project;
    }

    public static IFile file(IProject project, String path) throws Exception {
        File ioFile = new File(path);
        // Keeps only the file name, e.g. "/seqs/sequences.e", so files in subfolders would share a
        // path with same-named files.
        Path fullPath = new Path("/" + project.getName() + "/" + ioFile.getName());
        IFile file = mock(IFile.class);
        when(file.getName()).thenReturn(ioFile.getName());
        when(file.getProject()).thenReturn(project);
        when(file.exists()).thenReturn(ioFile.exists());
        when(file.getLocation()).thenReturn(new Path(ioFile.getAbsolutePath()));
        when(file.getFullPath()).thenReturn(fullPath);
        // A new stream per call, so the contents can be read more than once.
        when(file.getContents()).thenAnswer(a -> new FileInputStream(ioFile));
        return file;
    }

    public static RfProject build(IProject project, String... names) throws Exception {
        List<IFile> files = new ArrayList<>();
        for (String name : names) {
            files.add(file(project, new File(DIR, name).getAbsolutePath()));
        }
        List<EToolsException> errors = new ArrayList<>();
        // Only the first parse error is reported, with its message and line; the rest are dropped.
        RfProject rfProject = RfManager.getInstance().build(project, files, errors);
        if (!errors.isEmpty()) {
            throw new IllegalStateException(errors.get(0).getMessage() + " at line " + errors.get(0).getLine());
        }
        return rfProject;
    }
}
