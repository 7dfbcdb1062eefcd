/*
 * Stand-in for the DVT platform's language kinds. Only the e language is hosted in this build.
 */
package ro.evvono.dvt;

public enum LanguageKind {

    E("e", "ro.evvono.edt.enature", "ro.evvono.edt.ui.editor.EEditor", "e");

    public final String NATURE_ID;

    public final String EDITOR_ID;

    public final String VIEW_NAME;

    private final String fName;

    LanguageKind(String name, String natureId, String editorId, String viewName) {
        fName = name;
        NATURE_ID = natureId;
        EDITOR_ID = editorId;
        VIEW_NAME = viewName;
    }

    public String getName() {
        return fName;
    }
}
