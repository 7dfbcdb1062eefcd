// Stand-in for the DVT platform's language-neutral reflection model: the instance path of a design element.
package ro.evvono.dvt.model.reflection;

public class ElementPath {
    public final String path;

    public ElementPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
