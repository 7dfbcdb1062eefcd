// Stand-in for the e base plug-in's Rf model of e code: a named e element (type, member, file, macro, ...),
// aggregating its definition layers (RfDefElement) in load order; the first one is the declaration.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;

public class RfNamedElement implements IRfNamedElement {
    /** access modifiers, as written before the element */
    public static final int ACCESS_PUBLIC = 0, ACCESS_PACKAGE = 1, ACCESS_PROTECTED = 2, ACCESS_PRIVATE = 3;

    protected final RfProject fRfProject;
    protected final String fName;
    protected final List<RfDefElement> fLayers = new ArrayList<>();
    protected boolean fPredefined;
    protected int fAccess = ACCESS_PUBLIC;

    public RfNamedElement(RfProject rfProject, String name) {
        fRfProject = rfProject;
        fName = name;
    }

    @Override
    public String getName() {
        return fName;
    }

    public RfProject getRfProject() {
        return fRfProject;
    }

    public void addLayer(RfDefElement layer) {
        fLayers.add(layer);
    }

    public List<RfDefElement> getLayers() {
        return fLayers;
    }

    public boolean hasNoLayers() {
        return fLayers.isEmpty();
    }

    public boolean hasNoDefs(boolean includeImplicit) {
        return fLayers.stream().noneMatch(layer -> includeImplicit || !layer.isImplicit());
    }

    public RfDefElement getFirstLayer() {
        return fLayers.isEmpty() ? null : fLayers.get(0);
    }

    /** the declaring layer; null for a predefined element (its layers are extensions) */
    @Override
    public RfDefElement getDeclaration() {
        return fPredefined ? null : getFirstLayer();
    }

    public RfDefElement getDeclaration(boolean includeImplicit) {
        return getDeclaration();
    }

    /** the file of the declaration; the library file for a predefined element */
    public RfModule getModule() {
        RfDefElement declaration = getDeclaration();
        if (declaration == null)
            return fPredefined && fRfProject != null ? fRfProject.getLibraryModule() : null;
        return declaration.getLayerModule();
    }

    public int getLine() {
        RfDefElement declaration = getDeclaration();
        return declaration == null ? 0 : declaration.getStartLine();
    }

    public int getOffset() {
        RfDefElement declaration = getDeclaration();
        return declaration == null ? -1 : declaration.getStartOffset();
    }

    public String getPackageName() {
        RfModule module = getModule();
        return module == null ? "main" : module.getPackageName();
    }

    /** the comment lines before the declaration, never null */
    public String getComment() {
        RfDefElement declaration = getDeclaration();
        return declaration == null ? "" : declaration.getLayerComment();
    }

    @Override
    public boolean isPredefined() {
        return fPredefined;
    }

    public void setPredefined(boolean predefined) {
        fPredefined = predefined;
    }

    public void setAccess(int access) {
        fAccess = access;
    }

    public boolean isPublic() {
        return fAccess == ACCESS_PUBLIC;
    }

    public boolean isPackage() {
        return fAccess == ACCESS_PACKAGE;
    }

    public boolean isProtected() {
        return fAccess == ACCESS_PROTECTED;
    }

    public boolean isPrivate() {
        return fAccess == ACCESS_PRIVATE;
    }

    public Determinant getDeterminant() {
        return new Determinant(fName);
    }

    public FullName getFullName() {
        return new FullName(fName, getDeterminant());
    }

    @Override
    public String getFullNameLabel() {
        return fName;
    }

    public String getKindName() {
        RfKind kind = RfKind.of(this);
        return kind == null ? "" : kind.getName();
    }

    @Override
    public String getSignature() {
        return getKindName() + " " + getFullNameLabel();
    }

    @Override
    public LanguageKind getLanguageKind() {
        return LanguageKind.E;
    }

    @Override
    public Image getImage() {
        return null;
    }

    @Override
    public IRfScopeElement getEnclosingScope() {
        RfDefElement declaration = getDeclaration();
        return declaration == null ? null : declaration.getEnclosingScope();
    }

    @Override
    public String toString() {
        return getSignature();
    }
}
