/* Stand-in for the DVT platform's view tree element: the node the DVT views show; holds an Rf element, children and view attributes. */
package ro.evvono.dvt.ui.views;

import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;

public interface IDVTElementWrapper {

    enum Attribute {
        MATCH, PREPEND_TEXT, OVR_OUTSIDE_PACKAGE, XVM_BROWSER_IS_PHYSICAL_SEQ, MEMBER_PARENT_WRAPPER, WHEN_SUBTYPE, TREE_PATH, UNDERLINE
    }

    Object getRfElement();

    <T> T getRfElement(Class<T> kind);

    List<IDVTElementWrapper> getChildren();

    boolean hasChildren();

    void addChild(IDVTElementWrapper child);

    void addChildren(List<? extends IDVTElementWrapper> children);

    IDVTElementWrapper getParent();

    void setParent(IDVTElementWrapper parent);

    Object getAdditionalInfo(Attribute attribute);

    void setAdditionalInfo(Attribute attribute, Object value);

    IProject getProject();

    List<BreadcrumbSegment> getAllElementsToRoot(boolean addSelf, boolean skipRoot);

    boolean isGrayIcon();

    boolean getOverlayStatus();
}
