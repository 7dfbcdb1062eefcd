// Stand-in for the e base plug-in's Rf model of e code: identifies a struct or one of its 'when' subtypes:
// the qualifiers (e.g. ACTIVE) followed by the struct name, e.g. {"ACTIVE", "agent"} for 'ACTIVE agent'.
package ro.evvono.edt.base.model.reflection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Determinant {
    private final String[] fParts;

    public Determinant(String[] parts) {
        fParts = parts.clone();
    }

    public Determinant(String structName) {
        this(new String[] { structName });
    }

    public String[] toArray() {
        return fParts.clone();
    }

    public String getStructName() {
        return fParts[fParts.length - 1];
    }

    private Set<String> qualifiers() {
        return new HashSet<>(Arrays.asList(fParts).subList(0, fParts.length - 1));
    }

    public boolean hasQualifiers() {
        return fParts.length > 1;
    }

    /** the struct name (toString() differs from it for a subtype) */
    public String getName() {
        return getStructName();
    }

    public boolean contains(Determinant other) {
        return contains(other, false);
    }

    /** true when other names the same struct and all its qualifiers are qualifiers of this one (other is more general) */
    public boolean contains(Determinant other, boolean sameStruct) {
        return other != null && getStructName().equals(other.getStructName()) && qualifiers().containsAll(other.qualifiers());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Determinant && getStructName().equals(((Determinant) obj).getStructName())
                && qualifiers().equals(((Determinant) obj).qualifiers());
    }

    @Override
    public int hashCode() {
        return getStructName().hashCode() * 31 + qualifiers().hashCode();
    }

    @Override
    public String toString() {
        return String.join(" ", fParts);
    }
}
