// Stand-in for the DVT platform's language-neutral reflection model: one source occurrence (layer) of a named element.
package ro.evvono.dvt.model.reflection;

public interface IRfDefElement extends IRfBaseElement, IRfBreadcrumbElement {
    IRfNamedElement getNamedElement();

    int getStartOffset();

    int getEndOffset();

    int getStartLine();

    ParserPath getParserPath();

    IRfFileDef getDefFile();
}
