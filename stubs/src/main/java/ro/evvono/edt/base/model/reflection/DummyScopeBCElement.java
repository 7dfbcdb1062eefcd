// Stand-in for the e base plug-in's Rf model of e code: a breadcrumb segment that is no model element (the language root),
// known by its signature.
package ro.evvono.edt.base.model.reflection;

public class DummyScopeBCElement extends RfNamedElement {
    private final String fSignature;

    public DummyScopeBCElement(RfProject rfProject, String signature) {
        super(rfProject, signature);
        fSignature = signature;
    }

    @Override
    public String getSignature() {
        return fSignature;
    }
}
