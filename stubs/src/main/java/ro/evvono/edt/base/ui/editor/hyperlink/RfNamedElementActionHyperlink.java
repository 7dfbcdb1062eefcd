// Stand-in for the e base plug-in's hyperlink to an Rf element: opening it shows the element's definition
// (the given layer, else the element's declaration) in its editor.
package ro.evvono.edt.base.ui.editor.hyperlink;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;

import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

public class RfNamedElementActionHyperlink implements IHyperlink {
    private final RfNamedElement fNamedElement;
    private final RfDefElement fDefElement;
    private final IRfScope fScope;
    private final IRegion fRegion;

    public RfNamedElementActionHyperlink(RfNamedElement namedElement, RfDefElement defElement, IRfScope scope, IRegion region) {
        fNamedElement = namedElement;
        fDefElement = defElement;
        fScope = scope;
        fRegion = region;
    }

    public RfNamedElement getRfNamedElement() {
        return fNamedElement;
    }

    public RfDefElement getDefElement() {
        return fDefElement;
    }

    public IRfScope getScope() {
        return fScope;
    }

    /** Whether the link names a when subtype (its layer's determinant has qualifiers, e.g. `RED packet`). */
    public boolean hasSubtypeLabel() {
        return fDefElement instanceof ro.evvono.edt.base.model.reflection.RfStructLayer
                && ((ro.evvono.edt.base.model.reflection.RfStructLayer) fDefElement).getDeterminant() != null
                && ((ro.evvono.edt.base.model.reflection.RfStructLayer) fDefElement).getDeterminant().hasQualifiers();
    }

    @Override
    public IRegion getHyperlinkRegion() {
        return fRegion;
    }

    @Override
    public String getTypeLabel() {
        return null;
    }

    @Override
    public String getHyperlinkText() {
        return fNamedElement == null ? null : fNamedElement.getName();
    }

    @Override
    public void open() {
        RfDefElement definition = fDefElement;
        if (definition == null && fNamedElement != null && fNamedElement.getDeclaration() instanceof RfDefElement) {
            definition = fNamedElement.getDeclaration();
        }
        IRfFileDef fileDef = definition == null ? null : definition.getDefFile();
        IFile file = fileDef == null ? null : (IFile) fileDef.getAdapter(IResource.class);
        if (file != null) {
            DVTFileUtils.getInstance().openEditor(file, definition.getStartLine(), definition.getName(), true,
                    fileDef.getLanguageKind().EDITOR_ID);
        }
    }
}
