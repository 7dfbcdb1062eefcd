/* Stand-in for the DVT AI layer's cursor position: a file path and a 1-based line. */
package ro.evvono.dvt.ai.model;

public class EditorPosition {

    private final String fFilePath;
    private final int fLine;

    public EditorPosition(String filePath, int line) {
        fFilePath = filePath;
        fLine = line;
    }

    public String getFilePath() {
        return fFilePath;
    }

    public int getLine() {
        return fLine;
    }
}
