/* Stand-in for the e base plug-in's Types view label provider: the name and icon of the wrapped e element. */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;

public class TypesViewLabelProvider extends ELabelProvider {

    /** Decorates the icons of the elements that ask for overlays. */
    protected ILabelDecorator fDecorator;

    public TypesViewLabelProvider(IEPluginConfig pluginConfig) {
        super(pluginConfig);
    }

    @Override
    public String getText(Object element) {
        String result = internalGetText(element);
        return result == null ? "" : result;
    }

    @Override
    public Image getImage(Object element) {
        Object rfElement = element instanceof IDVTElementWrapper ? ((IDVTElementWrapper) element).getRfElement() : element;
        return rfElement instanceof IRfNamedElement ? ((IRfNamedElement) rfElement).getImage() : null;
    }

    protected String internalGetText(Object wrapper) {
        Object element = wrapper instanceof IDVTElementWrapper ? ((IDVTElementWrapper) wrapper).getRfElement() : wrapper;
        if (element instanceof IRfBreadcrumbElement) {
            return ((IRfBreadcrumbElement) element).getName();
        }
        if (element instanceof IRfScopeElement) {
            return ((IRfScopeElement) element).getName();
        }
        return element == null ? "" : element.toString();
    }
}
