// Stand-in for the DVT platform's language-neutral reflection model: a source position (line, column, offset; virtOffset >= 0 inside a macro expansion).
package ro.evvono.dvt.model.reflection;

public class LineInfo {
    public int line;
    public int col;
    public int offset;
    public int virtOffset = -1;

    public LineInfo(int line, int col, int offset) {
        this.line = line;
        this.col = col;
        this.offset = offset;
    }
}
