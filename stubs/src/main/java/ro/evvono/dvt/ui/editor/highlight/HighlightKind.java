/*
 * Stand-in for the DVT platform's semantic highlight kinds; each names the highlight preference it is drawn with
 * (highlight.<name>.color / .bold / .italic).
 */
package ro.evvono.dvt.ui.editor.highlight;

public enum HighlightKind {
    CONSTANT("semantic_constant"), TYPE("semantic_types"), FIELD("semantic_field"), METHOD("method"), EVENT("event"),
    PORT("port"), OUT_PORT("semantic_out_port"), ARGUMENT("semantic_argument"), VARIABLE("semantic_variable"),
    LABEL("label");

    private final String fPreferenceName;

    HighlightKind(String preferenceName) {
        fPreferenceName = preferenceName;
    }

    public String getPreferenceName() {
        return fPreferenceName;
    }
}
