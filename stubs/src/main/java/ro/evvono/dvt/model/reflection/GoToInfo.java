// Stand-in for the DVT platform's language-neutral reflection model: where an editor should jump to.
package ro.evvono.dvt.model.reflection;

import ro.evvono.dvt.LanguageKind;

public class GoToInfo {
    public final String path;
    public final int offset;
    public final int length;
    public final int line;
    public final int endLine;
    public final String name;
    public final LanguageKind languageKind;

    private GoToInfo(String path, int offset, int length, int line, int endLine, String name, LanguageKind languageKind) {
        this.path = path;
        this.offset = offset;
        this.length = length;
        this.line = line;
        this.endLine = endLine;
        this.name = name;
        this.languageKind = languageKind;
    }

    public static GoToInfo of(String path, int offset, int length, int line, int endLine, String name, LanguageKind languageKind) {
        return new GoToInfo(path, offset, length, line, endLine, name, languageKind);
    }
}
