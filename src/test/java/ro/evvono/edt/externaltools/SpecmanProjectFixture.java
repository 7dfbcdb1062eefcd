package ro.evvono.edt.externaltools;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.mockito.MockedStatic;

/**
 * An e project "chip" in a temporary folder (.dvt/.edt_project.properties and the given files), seen through a mocked
 * workspace: the project finds and visits its files, the workspace root maps a location to the project's file.
 */
public class SpecmanProjectFixture implements AutoCloseable {

    public final File fFolder;
    public final IProject fProject = mock(IProject.class);
    public final List<IFile> fFiles = new ArrayList<>();
    /**
     * A static mock stays registered on this thread until closed; a second mockStatic of
     * ResourcesPlugin before close fails.
     */
    private final MockedStatic<ResourcesPlugin> fResources;

    public SpecmanProjectFixture(String settings, String... files) throws Exception {
        fFolder = Files.createTempDirectory("chip").toFile();
        write(".dvt/.edt_project.properties", settings);
        when(fProject.getName()).thenReturn("chip");
        when(fProject.getLocation()).thenReturn(new Path(fFolder.getAbsolutePath()));
        when(fProject.isAccessible()).thenReturn(true);
        when(fProject.hasNature("ro.evvono.edt.enature")).thenReturn(true);
        // Each call makes a new mock, so a file got this way is never the same object as the one
        // in fFiles.
        when(fProject.getFile(any(IPath.class))).thenAnswer(call -> file(call.getArgument(0).toString()));
        for (String name : files) {
            // Every file gets the same short content; only the paths matter to the tests.
            write(name, "<'\n'>\n");
            fFiles.add(file(name));
        }
        // accept visits only the files, in the order given, never folders or the project itself.
        doAnswer(call -> {
            for (IFile file : fFiles) {
                ((IResourceVisitor) call.getArgument(0)).visit(file);
            }
            return null;
        }).when(fProject).accept(any(IResourceVisitor.class));
        IWorkspace workspace = mock(IWorkspace.class);
        IWorkspaceRoot root = mock(IWorkspaceRoot.class);
        when(workspace.getRoot()).thenReturn(root);
        // Files are matched by the URI of their location; no match gives an empty array, not null.
        when(root.findFilesForLocationURI(any(URI.class))).thenAnswer(call -> fFiles.stream()
                .filter(file -> file.getLocation().toFile().toURI().equals(call.getArgument(0))).toArray(IFile[]::new));
        // Mocked last, so a failure above leaves no static mock registered that close would never
        // release.
        fResources = mockStatic(ResourcesPlugin.class);
        fResources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
    }

    private void write(String name, String text) throws IOException {
        File file = new File(fFolder, name);
        // Creates .dvt and nested folders such as lib/env.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** A mock of the project's file at that project-relative path. */
    private IFile file(String name) {
        // The mock's name is its path, which shows in failure messages.
        IFile file = mock(IFile.class, name);
        when(file.getProject()).thenReturn(fProject);
        when(file.getType()).thenReturn(IResource.FILE);
        when(file.getName()).thenReturn(new Path(name).lastSegment());
        // The workspace path starts with the project name, "chip".
        when(file.getFullPath()).thenReturn(new Path("/chip").append(name));
        when(file.getLocation()).thenReturn(new Path(fFolder.getAbsolutePath()).append(name));
        return file;
    }

    /**
     * The absolute path in the file system, the form a tool prints.
     */
    public String path(String name) {
        return new File(fFolder, name).getAbsolutePath();
    }

    @Override
    public void close() {
        fResources.close();
    }
}
