/* Stand-in for the DVT platform's plain tree element wrapper: element, live children list, parent, attributes. */
package ro.evvono.dvt.ui.views;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;

public class DVTTreeElementWrapper implements IDVTElementWrapper {

    protected Object fElement;
    protected List<IDVTElementWrapper> fChildren = new ArrayList<>();
    protected IDVTElementWrapper fParent;
    protected IProject fProject;
    protected boolean fGrayIcon;
    private final Map<Attribute, Object> fAdditionalInfo = new EnumMap<>(Attribute.class);

    public DVTTreeElementWrapper() {
    }

    public DVTTreeElementWrapper(Object element) {
        fElement = element;
    }

    @Override
    public Object getRfElement() {
        return fElement;
    }

    @Override
    public <T> T getRfElement(Class<T> kind) {
        return kind.isInstance(fElement) ? kind.cast(fElement) : null;
    }

    @Override
    public List<IDVTElementWrapper> getChildren() {
        return fChildren;
    }

    @Override
    public boolean hasChildren() {
        return !fChildren.isEmpty();
    }

    @Override
    public void addChild(IDVTElementWrapper child) {
        if (child == null) {
            return;
        }
        fChildren.add(child);
        child.setParent(this);
    }

    @Override
    public void addChildren(List<? extends IDVTElementWrapper> children) {
        if (children == null) {
            return;
        }
        for (IDVTElementWrapper child : new ArrayList<>(children)) {
            addChild(child);
        }
    }

    public void setChildren(List<? extends IDVTElementWrapper> children) {
        fChildren = new ArrayList<>();
        addChildren(children);
    }

    @Override
    public IDVTElementWrapper getParent() {
        return fParent;
    }

    @Override
    public void setParent(IDVTElementWrapper parent) {
        fParent = parent;
    }

    @Override
    public Object getAdditionalInfo(Attribute attribute) {
        return fAdditionalInfo.get(attribute);
    }

    @Override
    public void setAdditionalInfo(Attribute attribute, Object value) {
        fAdditionalInfo.put(attribute, value);
    }

    @Override
    public IProject getProject() {
        if (fProject == null && fParent != null) {
            return fParent.getProject();
        }
        return fProject;
    }

    public void setProject(IProject project) {
        fProject = project;
    }

    @Override
    public List<BreadcrumbSegment> getAllElementsToRoot(boolean addSelf, boolean skipRoot) {
        LinkedList<BreadcrumbSegment> result = new LinkedList<>();
        IDVTElementWrapper node = addSelf ? this : fParent;
        while (node != null) {
            if (skipRoot && node.getParent() == null) {
                break;
            }
            if (node.getRfElement() instanceof IRfBreadcrumbElement) {
                result.addFirst(new BreadcrumbSegment((IRfBreadcrumbElement) node.getRfElement()));
            }
            node = node.getParent();
        }
        return result;
    }

    @Override
    public boolean isGrayIcon() {
        return fGrayIcon;
    }

    public void setGrayIcon(boolean grayIcon) {
        fGrayIcon = grayIcon;
    }

    @Override
    public boolean getOverlayStatus() {
        return false;
    }
}
