/* Stand-in for the DVT AI layer's dependency of a code container: a definition and its distance to the cursor. */
package ro.evvono.dvt.ai.model;

import ro.evvono.dvt.model.reflection.IRfDefElement;

public class DependencySource {

    private final boolean fIsFile;
    private final boolean fIsInherited;
    private final Object fFile;
    private final Object fSnippet;
    private final IRfDefElement fDefElement;
    private final int fDistance;

    public DependencySource(boolean isFile, boolean isInherited, Object file, Object snippet, IRfDefElement defElement, int distance) {
        fIsFile = isFile;
        fIsInherited = isInherited;
        fFile = file;
        fSnippet = snippet;
        fDefElement = defElement;
        fDistance = distance;
    }

    public boolean isFile() {
        return fIsFile;
    }

    public boolean isInherited() {
        return fIsInherited;
    }

    public Object getFile() {
        return fFile;
    }

    public Object getSnippet() {
        return fSnippet;
    }

    public IRfDefElement getDefElement() {
        return fDefElement;
    }

    public int getDistance() {
        return fDistance;
    }
}
