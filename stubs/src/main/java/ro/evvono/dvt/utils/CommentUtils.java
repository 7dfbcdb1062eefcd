/*
 * Stand-in for the DVT platform's comment utilities: checks and pieces of the links written in comments.
 */
package ro.evvono.dvt.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CommentUtils {

    private static final CommentUtils INSTANCE = new CommentUtils();

    /** What a link to an element may not hold: blanks, markup, brackets, URL and statement punctuation. */
    private static final Pattern UNPERMITTED = Pattern.compile("[\\s<>\"(){}\\[\\]/:;,=]");

    public static CommentUtils getInstance() {
        return INSTANCE;
    }

    public boolean containsUnpermittedPatterns(String link) {
        return UNPERMITTED.matcher(link).find();
    }

    /** The trimmed, non-empty entries. */
    public String[] cleanArray(String[] entries) {
        List<String> result = new ArrayList<>();
        for (String entry : entries) {
            if (entry != null && !entry.trim().isEmpty()) {
                result.add(entry.trim());
            }
        }
        return result.toArray(new String[0]);
    }

    /** An HTML link to href showing text (HTML-escaped when escape is set). */
    public String wrapIntoA(String href, String text, boolean escape) {
        String shown = escape ? text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") : text;
        return "<a href=\"" + href + "\">" + shown + "</a>";
    }
}
