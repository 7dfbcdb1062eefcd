// Stand-in for the e base plug-in's layer decorator of outline/view labels: marks the layers of a struct that are
// an extension (extend) or a when subtype.
package ro.evvono.edt.base.ui.editor.outline;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public abstract class AbstractOverlayLabelDecorator extends LabelProvider implements ILightweightLabelDecorator {
    @Override
    public void decorate(Object element, IDecoration decoration) {
        if (element instanceof IDVTElementWrapper) {
            element = ((IDVTElementWrapper) element).getRfElement();
        }
        if (!(element instanceof RfStructLayer)) {
            return;
        }
        RfStructLayer layer = (RfStructLayer) element;
        if (layer.isWhen()) {
            decoration.addSuffix(" [when]");
        } else if (layer.isExtend()) {
            decoration.addSuffix(" [extend]");
        }
    }
}
