// Stand-in for the e base plug-in's Rf model of e code: a named e type (struct/unit, scalar or enum, list).
package ro.evvono.edt.base.model.reflection;

public class RfType extends RfNamedElement {
    protected String fPackageName;

    public RfType(RfProject rfProject, String name) {
        super(rfProject, name);
    }

    public void setPackageName(String packageName) {
        fPackageName = packageName;
    }

    @Override
    public String getPackageName() {
        return fPackageName != null ? fPackageName : super.getPackageName();
    }

    @Override
    public IRfScope getEnclosingScope() {
        return fRfProject == null ? null : fRfProject.getPackage(getPackageName());
    }
}
