/* Stand-in for the DVT AI layer's code snippet: code text, its file and lines. */
package ro.evvono.dvt.ai.model;

public class CodeSnippet {

    private final String fCode;
    private final String fFilePath;
    private final int fStartLine;
    private final int fEndLine;

    public CodeSnippet(String code, String filePath, int startLine, int endLine) {
        fCode = code;
        fFilePath = filePath;
        fStartLine = startLine;
        fEndLine = endLine;
    }

    public String getCode() {
        return fCode;
    }

    public String getFilePath() {
        return fFilePath;
    }

    public int getStartLine() {
        return fStartLine;
    }

    public int getEndLine() {
        return fEndLine;
    }
}
