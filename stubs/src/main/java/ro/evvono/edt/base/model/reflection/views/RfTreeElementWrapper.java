/* Stand-in for the e base plug-in's plain view tree element over the e reflection model. */
package ro.evvono.edt.base.model.reflection.views;

public class RfTreeElementWrapper extends AbstractRfTreeElementWrapper {

    public RfTreeElementWrapper() {
    }

    public RfTreeElementWrapper(Object element) {
        super(element);
    }

    public RfTreeElementWrapper(Object element, boolean generic) {
        super(element);
    }
}
