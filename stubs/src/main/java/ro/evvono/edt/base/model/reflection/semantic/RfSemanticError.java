// Stand-in for the e base plug-in's Rf model of e code: a semantic error found while building the model (file path, 1-based line, message).
package ro.evvono.edt.base.model.reflection.semantic;

public class RfSemanticError {
    private final String fFilePath;
    private final int fLine;
    private final String fMessage;

    public RfSemanticError(String filePath, int line, String message) {
        fFilePath = filePath;
        fLine = line;
        fMessage = message;
    }

    public String getFilePath() {
        return fFilePath;
    }

    public int getLine() {
        return fLine;
    }

    public String getMessage() {
        return fMessage;
    }

    @Override
    public String toString() {
        return fFilePath + ":" + fLine + ": " + fMessage;
    }
}
