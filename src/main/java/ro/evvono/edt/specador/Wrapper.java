package ro.evvono.edt.specador;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import ro.evvono.dvt.comment.formatter.ICommentLinkResolver;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.utils.parser.CommentBlock;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfKind;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * This class wraps E language elements in a common format for the FreeMarker templates.
 *
 */
public abstract class Wrapper implements IFreeMarkerWrapper {

    /**
     * E language element
     */
    protected final RfNamedElement namedElement;
    /**
     * The Specador model containing the wizard's chosen options
     */
    protected final SpecadorModel model;

    /**
     * Uses case-sensitive String order, so "Zeta" sorts before "alpha".
     */
    final Comparator<Wrapper> alphabeticComparator = (o1, o2) -> o1.getName().compareTo(o2.getName());

    Wrapper(SpecadorModel model, RfNamedElement namedElement) {
        this.namedElement = namedElement;
        this.model = model;
    }

    /**
     * Get the Specador model containing the wizard's chosen options
     * 
     * @return specador model object
     */
    public SpecadorModel getModel() {
        return model;
    }

    /**
     * Get the E language element wrapped by this object
     * 
     * @return named element
     */
    public IRfNamedElement getNamedElement() {
        return namedElement;
    }

    public String getKind() {
        // Spaces in the kind name become hyphens, so a kind named "a b" yields "a-b".
        return RfKind.of(namedElement).getName().replace(" ", "-");
    }

    public CommentBlock getCommentBlock() {
        // An element without a declaration has no comment block.
        if (namedElement.getDeclaration() == null) {
            return null;
        }
        return namedElement.getDeclaration().getLayerCommentBlock();
    }
 
    @Override
    public String getFullPath() {
        // A test path uses the module file name minus its last extension. "foo.e" becomes "foo"
        // and "a.b.e" becomes "a.b", giving …tests/foo.
        if (getModule() != null && getModule().isDefinedInTest()) {
            String testName = getModule().getName();
            testName = testName.contains(".")
                    ? testName.substring(0, testName.lastIndexOf(".")) : testName;            
            return IFreeMarkerWrapper.super.getFullPath() + "tests" + File.separator + testName;
        }
        return IFreeMarkerWrapper.super.getFullPath() + "packages" + File.separator
                + SpecadorELinkResolver.getInstance().getPackageName(namedElement);
    }

    public ICommentLinkResolver getLinker() {
        return SpecadorELinkResolver.getInstance();
    }

    /**
     * Get the file containing this E element.
     * 
     * @return file that contains this element
     */
    protected RfModule getModule() {
        // Requires a declaration. Unlike getCommentBlock, there is no null check here.
        return namedElement.getDeclaration().getLayerModule();
    }

    /**
     * Create the content of the E source code page.
     * 
     * @param codeLocation
     *            the folder where documentation is generated
     * @return the final content of the code page
     */
    @SuppressWarnings("restriction")
    public String createFileReferenceContent(File codeLocation) {

        // Builds the source page of this element's file, with links to each struct and top-level
        // scalar type declared in it.
        List<Wrapper> list = new LinkedList<>();

        // create a list that contains all the units declared in this file but also the top level scalar types
        RfModule fileDef = getModule();
        // Returns an empty page when the element has no module.
        if (fileDef == null) {
            return "";
        }

        ParserPath parserPath = fileDef.getParserPath();

        Collection<RfDefElement> children = fileDef.getChildren();
        for (RfDefElement child : children) {
            RfNamedElement element = child.getNamedElement();
                if (element instanceof RfStruct) {
                    UnitWrapper struct = new UnitWrapper(getModel(), (RfStruct) element);
                    // The offset is set to this child's start in the file, so links land at the
                    // declaration.
                    struct.setOffset(child.getStartOffset());
                    list.add(struct);
                }

                if (element instanceof RfScalarType) {
                    ScalarWrapper scalar = new ScalarWrapper(getModel(), (RfScalarType) element);
                    scalar.setOffset(child.getStartOffset());
                    list.add(scalar);
                }
        }

        @SuppressWarnings("restriction")
        IPath fileLocation = Path.fromOSString(parserPath.toString());
        String sourceCodeFileContent = readSourceCodeFileForExporting(fileLocation.toFile());
        List<String> segments = new LinkedList<>();
        List<String> insertions = new LinkedList<>();
        // The whole file begins as a single segment. Links are added as insertions between
        // segments.
        segments.add(sourceCodeFileContent);

        addLinksToPage(segments, insertions, list, codeLocation, fileDef);

        StringBuilder sb = new StringBuilder();
        // Expects one segment more than insertions. For segments [s0, s1] and insertions [i0], the
        // result is escape(s0) + i0 + escape(s1). Only the segments are HTML-escaped; insertions
        // go in as they are.
        for (int i = 0; i < insertions.size(); i++) {
            sb.append(StringEscapeUtils.escapeHtml(segments.get(i))).append(insertions.get(i));
        }
        sb.append(StringEscapeUtils.escapeHtml(segments.get(segments.size() - 1)));

        return sb.toString();
        
    }

    public String getLanguageKind() {
        return "eLanguage";
    }

    public String getDeterminant() {
        if (namedElement.getFullName() != null
                && namedElement.getFullName().getDeterminant() != null) {
            return namedElement.getFullName().getDeterminant().toString();
        }
        // Returns "" when there is no full name or no determinant.
        return "";
    }

    /**
     * Return the command that generates the link to a documentation page based on the kind of the element
     * that is given as input
     * 
     * @param element the E element
     * @return the link to the page where the element is defined
     */
    protected String getLinkToRef(IRfNamedElement element) {
        return SpecadorELinkResolver.getInstance().getLinkToRef(element);
    }

    public String getLinkToElement(IRfNamedElement element) {
        // Returns "" for anything that is not an RfNamedElement.
        if (!(element instanceof RfNamedElement)) {
            return "";
        }

        // PDF output links with no extension and ':' as the anchor. HTML output uses ".html" and
        // '#'.
        String extension = getModel().isForPDF() ? "" : ".html";
        String anchor = getModel().isForPDF() ? ":" : "#";

        return SpecadorELinkResolver.getInstance()
                .getLinkToElement((RfNamedElement) element, extension, anchor);
    }
}
