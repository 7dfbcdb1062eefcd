/*
 * Stand-in for the e base plug-in's file utilities: finds the workspace file of a path and opens it in an editor at
 * a line; remembers the last directory picked in a file dialog.
 */
package ro.evvono.edt.base.utils;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.base.model.AbstractEModelManager;

public class EDTFileUtils {

    private static final EDTFileUtils fInstance = new EDTFileUtils();

    private String fLastDirectory;

    public static EDTFileUtils getInstance() {
        return fInstance;
    }

    public String getLastDirectory() {
        return fLastDirectory;
    }

    public void setLastDirectory(String directory) {
        fLastDirectory = directory;
    }

    /** The workspace file at that absolute location, preferring one in the project; null if none. */
    public IFile getProjectFile(IProject project, String absolutePath) {
        IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(new File(absolutePath).toURI());
        for (IFile file : files) {
            if (project != null && project.equals(file.getProject())) {
                return file;
            }
        }
        return files.length > 0 ? files[0] : null;
    }

    /** The file of the project whose path ends with the given relative path; null if none. */
    public IFile findProjectFile(IProject project, String relativePath) {
        final IFile[] found = new IFile[1];
        final Path suffix = new Path(relativePath);
        try {
            project.accept(resource -> {
                if (found[0] == null && resource.getType() == IResource.FILE
                        && resource.getFullPath().toString().endsWith("/" + suffix.toString())) {
                    found[0] = (IFile) resource;
                }
                return found[0] == null;
            });
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
        return found[0];
    }

    /** Opens the file (workspace or outside) at the line (1-based; 0 or less: at its start). */
    public void openFile(AbstractEModelManager modelManager, IProject project, String filePath, int line, String label) {
        IFile workspaceFile = getProjectFile(project, filePath);
        if (workspaceFile != null) {
            openEditor(workspaceFile, line, label);
            return;
        }
        try {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            File file = new File(filePath);
            String editorId = IDE.getEditorDescriptor(file.getName(), true, false).getId();
            gotoLine(IDE.openEditor(page, file.toURI(), editorId, true), line);
        } catch (PartInitException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    public void openEditor(IFile file, int line, String name) {
        try {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            gotoLine(IDE.openEditor(page, file, true), line);
        } catch (PartInitException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    private void gotoLine(IEditorPart editor, int line) {
        if (!(editor instanceof ITextEditor) || line <= 0) {
            return;
        }
        ITextEditor textEditor = (ITextEditor) editor;
        IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
        try {
            IRegion region = document.getLineInformation(line - 1);
            textEditor.selectAndReveal(region.getOffset(), region.getLength());
        } catch (BadLocationException e) {
            // line past the end: leave the editor at its start
        }
    }
}
