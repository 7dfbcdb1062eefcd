// Stand-in for the DVT platform's language-neutral reflection model: a named language element (type, member, file).
package ro.evvono.dvt.model.reflection;

import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.LanguageKind;

public interface IRfNamedElement extends IRfBaseElement, IRfBreadcrumbElement {
    IRfDefElement getDeclaration();

    boolean isPredefined();

    String getFullNameLabel();

    String getSignature();

    LanguageKind getLanguageKind();

    Image getImage();
}
