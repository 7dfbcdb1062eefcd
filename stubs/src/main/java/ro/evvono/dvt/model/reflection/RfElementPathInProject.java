// Stand-in for the DVT platform's language-neutral reflection model: a serializable reference to a definition layer (the breadcrumb history keeps these).
package ro.evvono.dvt.model.reflection;

import java.io.Serializable;

public class RfElementPathInProject implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String path;
    public final int startOffset;
    private final transient IRfBreadcrumbElement fElement;

    public RfElementPathInProject(String path, int startOffset, IRfBreadcrumbElement element) {
        this.path = path;
        this.startOffset = startOffset;
        fElement = element;
    }

    public IRfBreadcrumbElement toDefElement() {
        return fElement;
    }
}
