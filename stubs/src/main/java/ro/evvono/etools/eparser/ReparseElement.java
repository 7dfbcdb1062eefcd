// Stand-in for the e parser: one macro expansion step that produced a piece of code (macro name and kind).
package ro.evvono.etools.eparser;

public class ReparseElement {
    private final String fName;
    private final String fKind;

    public ReparseElement(String name, String kind) {
        fName = name;
        fKind = kind;
    }

    public String getName() {
        return fName;
    }

    public String getKind() {
        return fKind;
    }
}
