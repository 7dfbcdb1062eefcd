// Stand-in for the DVT platform's language-neutral reflection model: placeholder nodes of the hierarchy views.
package ro.evvono.dvt.model.reflection.semantic.extension2;

public class DummyElement {
    public static final DummyElement RECURRENCE_NODE = new DummyElement("[...recurrence detected]");

    private final String fName;

    public DummyElement(String name) {
        fName = name;
    }

    public String getName() {
        return fName;
    }

    @Override
    public String toString() {
        return fName;
    }
}
