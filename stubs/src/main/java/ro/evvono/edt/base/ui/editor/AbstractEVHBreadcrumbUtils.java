// Stand-in for the e base plug-in's verification-hierarchy breadcrumb utilities: the e side of the DVT VH
// breadcrumb, with the struct layer of an instance field and the helpers the e plug-in's utilities call.
package ro.evvono.edt.base.ui.editor;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.model.reflection.DVTRfUtils;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbUtils;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public abstract class AbstractEVHBreadcrumbUtils extends VHBreadcrumbUtils {
    /** The struct layer an instance field (or a struct) stands for in the hierarchy; null if none. */
    public abstract RfStructLayer getStructFromField(RfNamedElement element);

    /** Opens the declaration of the field of the breadcrumb element. */
    protected void openFieldDeclaration(IRfVHBreadcrumbElement element, BreadcrumbInput breadcrumbInput) {
        IRfNamedElement namedElement = element.getNamedElement();
        if (namedElement != null) {
            DVTRfUtils.goToDeclaration(namedElement, true);
        }
    }

    /** The layer of a struct (or instance field) that matches its determinant, else its declaration. */
    protected IRfBreadcrumbElement getDefElementUsingDeterminant(IRfNamedElement element) {
        RfStructLayer layer = element instanceof RfNamedElement ? getStructFromField((RfNamedElement) element) : null;
        return layer != null ? layer : element.getDeclaration();
    }
}
