// Stand-in for the e base plug-in's access decorator of outline/view labels: adds the access of an e member
// (private, protected, package) to its label.
package ro.evvono.edt.base.ui.editor.outline;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

public abstract class AbstractAccessLabelDecorator extends LabelProvider implements ILightweightLabelDecorator {
    @Override
    public void decorate(Object element, IDecoration decoration) {
        if (element instanceof IDVTElementWrapper) {
            element = ((IDVTElementWrapper) element).getRfElement();
        }
        if (element instanceof RfDefElement) {
            element = ((RfDefElement) element).getNamedElement();
        }
        if (!(element instanceof RfNamedElement)) {
            return;
        }
        RfNamedElement namedElement = (RfNamedElement) element;
        if (namedElement.isPrivate()) {
            decoration.addSuffix(" [private]");
        } else if (namedElement.isProtected()) {
            decoration.addSuffix(" [protected]");
        } else if (namedElement.isPackage()) {
            decoration.addSuffix(" [package]");
        }
    }
}
