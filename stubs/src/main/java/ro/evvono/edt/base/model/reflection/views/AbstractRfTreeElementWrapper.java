/* Stand-in for the e base plug-in's view tree element over the e reflection model. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.ui.views.DVTTreeElementWrapper;

public abstract class AbstractRfTreeElementWrapper extends DVTTreeElementWrapper {

    protected AbstractRfTreeElementWrapper() {
    }

    protected AbstractRfTreeElementWrapper(Object element) {
        super(element);
    }
}
