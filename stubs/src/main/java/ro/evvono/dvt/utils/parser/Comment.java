package ro.evvono.dvt.utils.parser;

/**
 * Stand-in for the DVT platform's comment parser: one comment as written in the source, markers included
 * (e.g. "-- text" or "// text" for a line comment, the free text outside the code for a block comment).
 */
public class Comment {

    /** How the comment is written: line comments or one block of text. */
    public enum CommentStyle {
        SL_KIND, ML_KIND
    }

    private final String fText;
    private final CommentStyle fStyle;

    public Comment(String text, CommentStyle style) {
        fText = text;
        fStyle = style;
    }

    public String getText() {
        return fText;
    }

    public CommentStyle getStyle() {
        return fStyle;
    }
}
