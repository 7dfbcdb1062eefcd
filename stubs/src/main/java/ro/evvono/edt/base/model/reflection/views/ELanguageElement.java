/* Stand-in for the e base plug-in's language root node of the views (shows the language name). */
package ro.evvono.edt.base.model.reflection.views;

public class ELanguageElement {

    private final String fInfo;

    public ELanguageElement(String info) {
        fInfo = info;
    }

    public Object getInfo() {
        return fInfo;
    }
}
