/*
 * Stand-in for the DVT platform's comment formatter constants.
 */
package ro.evvono.dvt.comment.formatter;

import java.util.regex.Pattern;

public class CommentConstants {

    /** Separates the segments of a link target (struct.member). */
    public static final String LINK_SPLIT_PATTERN = ".";

    /** A link in a comment: {@link target} or {@link target label}. */
    public static final Pattern LINK_PATTERN = Pattern.compile("\\{@link\\s+([^\\s}]+)(?:\\s+([^}]*?))?\\s*\\}");
}
