/* Stand-in for the DVT AI layer's code expansion: the source text of a definition, read from its file. */
package ro.evvono.dvt.ai;

import java.io.File;

import ro.evvono.dvt.ai.model.CodeSnippet;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.utils.DVTFileUtils;

public class AIExpansionUtils {

    public static final AIExpansionUtils INSTANCE = new AIExpansionUtils();

    public CodeSnippet expandDefElement(IRfDefElement element, Object context, boolean withComments, boolean withPath) {
        if (element == null || element.getParserPath() == null || element.getParserPath().path == null) {
            return null;
        }
        String path = element.getParserPath().path;
        String content = DVTFileUtils.getInstance().readFileContent(new File(path));
        int start = element.getStartOffset();
        // the end offset is that of the last character (inclusive)
        int end = element.getEndOffset() + 1;
        if (content == null || start < 0 || end < start || end > content.length()) {
            return null;
        }
        int startLine = lineOf(content, start);
        int endLine = lineOf(content, end);
        return new CodeSnippet(content.substring(start, end), withPath ? path : null, startLine, endLine);
    }

    private static int lineOf(String content, int offset) {
        int line = 1;
        for (int i = 0; i < offset; i++) {
            if (content.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }
}
