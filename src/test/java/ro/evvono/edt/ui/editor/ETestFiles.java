package ro.evvono.edt.ui.editor;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

/**
 * Builds the e model of a project of one e file through the plug-in's RfManager.
 */
final class ETestFiles {
    final IProject project = mock(IProject.class);
    final IFile file = mock(IFile.class);
    final RfProject rfProject;

    ETestFiles(String name, String text) throws Exception {
        when(project.getName()).thenReturn("prj");
        when(file.getName()).thenReturn(name);
        when(file.getProject()).thenReturn(project);
        // This is a workspace path and a file-system location. Nothing is written there, because
        // contents come from getContents.
        when(file.getFullPath()).thenReturn(new Path("/prj/" + name));
        when(file.getLocation()).thenReturn(new Path("/tmp/prj/" + name));
        // Adapting the mock to IResource or IFile yields the mock itself.
        when(file.getAdapter(IResource.class)).thenReturn(file);
        when(file.getAdapter(IFile.class)).thenReturn(file);
        // thenAnswer gives a fresh stream on each call, so the text can be read more than once.
        when(file.getContents()).thenAnswer(invocation -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        List<EToolsException> errors = new ArrayList<EToolsException>();
        // Build problems are collected in the list rather than thrown. The first one is raised so
        // that a test fails on bad e text.
        rfProject = RfManager.getInstance().build(project, List.of(file), errors);
        if (!errors.isEmpty()) {
            throw new IllegalStateException(errors.get(0).getMessage());
        }
    }
}
