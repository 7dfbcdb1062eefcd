// Stand-in for the e base plug-in's Rf model of e code: a label node of the views (categories, recurrence marks).
package ro.evvono.edt.base.model.reflection;

public class RfDummyElement extends RfNamedElement {
    public RfDummyElement(RfProject rfProject, String label) {
        super(rfProject, label);
    }
}
