/* Stand-in for the DVT AI layer's helpers: documents of files, the session project, cancellation and cursor distances. */
package ro.evvono.dvt.ai;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.ai.model.EditorPosition;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.utils.DVTFileUtils;

public class AIUtils {

    private static final AIUtils INSTANCE = new AIUtils();

    private IProject fProject;

    public static AIUtils getInstance() {
        return INSTANCE;
    }

    public IDocument getDocumentFromPath(String fullPath) {
        if (fullPath == null) {
            return null;
        }
        String content = DVTFileUtils.getInstance().readFileContent(new File(fullPath));
        return content == null ? null : new Document(content);
    }

    /** The project the AI assistant works in: the one set for the session, else the last selected one. */
    public IProject getIProject() {
        return fProject != null ? fProject : DVTPlugin.getSelectionManager().getLastSelectedProject();
    }

    public void setIProject(IProject project) {
        fProject = project;
    }

    public String normalizePath(String path) {
        return path == null ? null : new Path(path).toString();
    }

    public void checkSnippetSolvingCancellation(BooleanSupplier isCanceled, String what) {
        if (isCanceled != null && isCanceled.getAsBoolean()) {
            throw new OperationCanceledException("Canceled while computing the " + what + " snippet");
        }
    }

    /** Lines between the element's declaration and the cursor; Integer.MAX_VALUE when they are in different files. */
    public int getNamedElementDistanceToCursor(IRfNamedElement element, EditorPosition cursorPosition) {
        IRfDefElement declaration = element == null ? null : element.getDeclaration();
        if (declaration == null || cursorPosition == null || declaration.getParserPath() == null
                || !new Path(declaration.getParserPath().path).equals(new Path(String.valueOf(cursorPosition.getFilePath())))) {
            return Integer.MAX_VALUE;
        }
        return Math.abs(declaration.getStartLine() - cursorPosition.getLine());
    }
}
