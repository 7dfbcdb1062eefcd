/*
 * Stand-in for the DVT platform's string utilities used by the e plug-in.
 */
package ro.evvono.dvt.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DVTStringUtil {

    /** Any line break. */
    public static final Pattern NEW_LINE = Pattern.compile("\\r\\n|\\r|\\n");

    /** The `list of` prefix(es) of an e type name. */
    public static final Pattern E_TYPE_LIST_OF = Pattern.compile("(list\\s*(\\(\\s*key\\s*:[^)]*\\))?\\s*of\\s+)+");

    /** Replaces every match of the pattern in the text; a null text gives "". */
    public static String replaceAll(Pattern pattern, String text, String replacement) {
        if (text == null) {
            return "";
        }
        return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /** Replaces the literal occurrences of what in text: all of them, or only the first. */
    public static String replace(String text, String what, String with, boolean all) {
        if (text == null || what == null || what.isEmpty()) {
            return text;
        }
        return all ? text.replace(what, with) : text.replaceFirst(Pattern.quote(what), Matcher.quoteReplacement(with));
    }

    /** Splits text at each literal occurrence of the separator; empty pieces are kept. */
    public static String[] split(String separator, String text) {
        if (text == null) {
            return new String[0];
        }
        List<String> pieces = new ArrayList<>();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            pieces.add(text.substring(from, at));
            from = at + separator.length();
        }
        pieces.add(text.substring(from));
        return pieces.toArray(new String[0]);
    }

    public static String appendString(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** Turns the XML entities back into characters; with all, numeric entities too. */
    public static String unescapeXMLString(String text, boolean all) {
        if (text == null) {
            return null;
        }
        String result = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'");
        if (all) {
            Matcher matcher = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(result);
            StringBuilder builder = new StringBuilder();
            while (matcher.find()) {
                int code = Integer.parseInt(matcher.group(2), matcher.group(1).isEmpty() ? 10 : 16);
                matcher.appendReplacement(builder, Matcher.quoteReplacement(String.valueOf((char) code)));
            }
            matcher.appendTail(builder);
            result = builder.toString();
        }
        return result.replace("&amp;", "&");
    }
}
