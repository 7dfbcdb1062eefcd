/*
 * Stand-in for the DVT platform's file utilities used by the e plug-in.
 */
package ro.evvono.dvt.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTFileUtils {

    private static final DVTFileUtils fInstance = new DVTFileUtils();

    public static DVTFileUtils getInstance() {
        return fInstance;
    }

    /** The file extensions of a content type (with a leading dot when withDot). */
    public String[] getExtensionsForContentType(String contentTypeId, boolean withDot) {
        IContentType contentType = Platform.getContentTypeManager() == null ? null
                : Platform.getContentTypeManager().getContentType(contentTypeId);
        String[] extensions = contentType == null ? new String[0]
                : contentType.getFileSpecs(IContentType.FILE_EXTENSION_SPEC);
        if (withDot) {
            for (int i = 0; i < extensions.length; i++) {
                extensions[i] = "." + extensions[i];
            }
        }
        return extensions;
    }

    /** Does the file name end in one of the extensions? */
    public boolean validExtension(String[] extensions, String fileName) {
        if (extensions == null || fileName == null) {
            return false;
        }
        for (String extension : extensions) {
            String suffix = extension.startsWith(".") ? extension : "." + extension;
            if (fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public String readFileContent(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file of the project at a path, project relative or absolute inside the project; null if none exists. */
    public IFile findProjectFile(IProject project, String path) {
        if (project == null || path == null) {
            return null;
        }
        IPath location = new Path(path);
        IPath projectLocation = project.getLocation();
        if (location.isAbsolute() && projectLocation != null && projectLocation.isPrefixOf(location)) {
            location = location.makeRelativeTo(projectLocation);
        }
        IFile file = project.getFile(location);
        return file.exists() ? file : null;
    }

    public IDocument getDocument(ITextEditor editor) {
        return editor == null ? null : editor.getDocumentProvider().getDocument(editor.getEditorInput());
    }

    /** Opens the file in the editor of that id and reveals the line (1-based). */
    public void openEditor(IFile file, int line, String name, boolean activate, String editorId) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try {
            IEditorPart editor = IDE.openEditor(page, file, editorId, activate);
            IMarker marker = file.createMarker(IMarker.TEXT);
            marker.setAttribute(IMarker.LINE_NUMBER, line);
            IDE.gotoMarker(editor, marker);
            marker.delete();
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    /** The parser path (absolute OS path) of a resource; null if it has no location. */
    public ro.evvono.dvt.model.reflection.ParserPath resource2parser(org.eclipse.core.resources.IResource resource) {
        return resource == null || resource.getLocation() == null ? null
                : new ro.evvono.dvt.model.reflection.ParserPath(resource.getLocation().toOSString());
    }
}
