// Stand-in for the e base plug-in's Rf model of e code: one file named by an 'import' statement, resolved against the importing file.
package ro.evvono.edt.base.model.reflection;

import org.eclipse.core.runtime.IPath;

public class ImportFilePath {
    private final IPath fFilePath;
    private final IPath fResolvedPath;
    private final int fLineNumber;

    public ImportFilePath(IPath filePath, IPath resolvedPath, int lineNumber) {
        fFilePath = filePath;
        fResolvedPath = resolvedPath;
        fLineNumber = lineNumber;
    }

    /** the path as written in the import */
    public IPath getFilePath() {
        return fFilePath;
    }

    /** the absolute path, resolved against the importing file's folder (with ".e" added when missing) */
    public IPath getResolvedPath() {
        return fResolvedPath;
    }

    public int getLineNumber() {
        return fLineNumber;
    }
}
