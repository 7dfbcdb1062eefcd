/*
 * Stand-in for the e base plug-in's override decorator: a method layer (or a view element wrapping one) that extends
 * an earlier declaration (is also / is first / is only) or redefines a method of a `like` parent gets the suffix " ^".
 */
package ro.evvono.edt.base.ui.decorators;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;

public abstract class AbstractOverrideDecorator extends LabelProvider implements ILightweightLabelDecorator {

    @Override
    public void decorate(Object element, IDecoration decoration) {
        Object rfElement = element instanceof IDVTElementWrapper ? ((IDVTElementWrapper) element).getRfElement() : element;
        if (!(rfElement instanceof RfMethodLayer)) {
            return;
        }
        RfMethodLayer layer = (RfMethodLayer) rfElement;
        RfMethod method = (RfMethod) layer.getNamedElement();
        int kind = layer.getLayerKind();
        if (kind == RfDefElement.KIND_ALSO || kind == RfDefElement.KIND_FIRST || kind == RfDefElement.KIND_ONLY
                || method.getMethodInLikeParent(false) != method.getParentStruct()) {
            decoration.addSuffix(" ^");
        }
    }
}
