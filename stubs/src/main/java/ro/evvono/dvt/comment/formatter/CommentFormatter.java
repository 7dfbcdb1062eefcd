/*
 * Stand-in for the DVT platform's comment formatter: clears the comment markers and replaces each link written in a
 * comment by what a language's link resolver gives for it.
 */
package ro.evvono.dvt.comment.formatter;

import java.util.regex.Matcher;

import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.utils.DVTPair;

public class CommentFormatter {

    public static final CommentFormatter INSTANCE = new CommentFormatter();

    /**
     * Formats a raw comment for a hover.
     *
     * @return the HTML text (links shown by their labels) and the plain text
     */
    public DVTPair<String, String> format(String comment, IRfNamedElement element, ITextEditor editor) {
        StringBuilder plain = new StringBuilder();
        for (String line : comment.split("\\r?\\n")) {
            plain.append(plain.length() == 0 ? "" : "\n").append(line.trim().replaceFirst("^(//|--)\\s?", ""));
        }
        String text = resolveLinks(plain.toString(), element, null, editor);
        String html = "<p>" + escape(text).replaceAll("\\n\\s*\\n", "</p><p>") + "</p>";
        return new DVTPair<String, String>(html, text);
    }

    /** Replaces each link in text by the resolver's answer, or by its label where there is none. */
    public String resolveLinks(String text, IRfNamedElement element, ICommentLinkResolver resolver,
            ITextEditor editor) {
        Matcher matcher = CommentConstants.LINK_PATTERN.matcher(text);
        StringBuilder result = new StringBuilder();
        int from = 0;
        while (matcher.find()) {
            String target = matcher.group(1);
            String label = matcher.group(2) != null && !matcher.group(2).isEmpty() ? matcher.group(2) : target;
            String link = resolver == null ? "" : resolver.linkInternalDocumentation(element, target, label, editor);
            result.append(text, from, matcher.start()).append(link == null || link.isEmpty() ? label : link);
            from = matcher.end();
        }
        return result.append(text.substring(from)).toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
