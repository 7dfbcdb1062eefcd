// Stand-in for the e base plug-in's Rf model of e code: the name of an element together with the determinant of the (sub)type declaring it.
package ro.evvono.edt.base.model.reflection;

public class FullName {
    private final String fName;
    private final Determinant fDeterminant;

    public FullName(String name, Determinant determinant) {
        fName = name;
        fDeterminant = determinant;
    }

    public String getName() {
        return fName;
    }

    public Determinant getDeterminant() {
        return fDeterminant;
    }

    @Override
    public String toString() {
        return fDeterminant == null || fDeterminant.getStructName().equals(fName) ? fName : fDeterminant + "." + fName;
    }
}
