// Stand-in for the DVT platform's language-neutral reflection model: the absolute OS path of a parsed file.
package ro.evvono.dvt.model.reflection;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class ParserPath implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String path;

    public ParserPath(String path) {
        this.path = path;
    }

    public String getCanonicalPath() {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ParserPath && String.valueOf(path).equals(String.valueOf(((ParserPath) obj).path));
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
