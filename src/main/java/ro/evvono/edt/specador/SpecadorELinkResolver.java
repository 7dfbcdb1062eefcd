package ro.evvono.edt.specador;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.comment.formatter.CommentConstants;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.specador.templates.ITestWrapper;
import ro.evvono.dvt.specador.templates.SpecadorConstants;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.utils.CommentUtils;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfAssert;
import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfExpect;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.utils.EDTLinkResolver;

/**
 * Resolves links for <code>e/vr</code> elements.
 *
 */
public class SpecadorELinkResolver extends EDTLinkResolver {

  private static SpecadorELinkResolver instance;
  /**
   * Model for the documented elements.
   */
  private SpecadorModel model;

  private SpecadorELinkResolver() {
  }

  /**
   * Retrieves/Creates the singleton instance.
   * 
   * @return the singleton.
   */
  public static SpecadorELinkResolver getInstance() {
    if (instance == null) {
      instance = new SpecadorELinkResolver();
    }
    return instance;
  }

  /**
   * Sets the documentation model.
   * 
   * @param model a {@link SpecadorModel}
   */
  public void setModel(SpecadorModel model) {
    this.model = model;
  }

  /**
   * Sets the link around an internal documentation link.
   * 
   * @param contextElement {@link IRfNamedElement} reference on the element to be resolved
   * @param linkElementName {@link String} the link to be processed
   * @param originalLinkElementName {@link String} title of the link if any (usually the raw text of the linked
   *        element)
   * @param editor {@link ITextEditor} the text editor originating the comments
   * @return resolved/processed link
   */
  public String linkInternalDocumentation(IRfNamedElement contextElement, String linkElementName, String originalLinkElementName,
      ITextEditor editor) {

    // Set only when the link is split into a package part and a name at "::"; it selects
    // package-scoped candidates below.
    boolean wentFromAbsolPath = false;
    String packageName = "";
    String originalLinkName = originalLinkElementName;

    // get rid of method signature if present
    // only the method name is considered for hyperlink
    if (linkElementName.contains("#")) {
      // Only the part before "#" is kept, so "foo#bar(x)" resolves as "foo".
      linkElementName = linkElementName.substring(0, linkElementName.indexOf("#")).trim();
    }
    // the plural retry below takes the name with its package and macro marker
    String requestedLinkName = linkElementName;

    // get rid of package name
    int packageDelimiterIndex = linkElementName.indexOf("::");
    // Index 0 is excluded, so a leading "::" has no package part. A prefix containing "." is not
    // split off, and the "::" stays in the name.
    if (packageDelimiterIndex > 0) {
      packageName = linkElementName.substring(0, packageDelimiterIndex);
      if (!packageName.isEmpty() && !packageName.contains(".")) {
        linkElementName = linkElementName.substring(packageDelimiterIndex + 2);
        wentFromAbsolPath = true;
      }
    }

    // if the href contains unpermitted characters return an empty link
    if (CommentUtils.getInstance().containsUnpermittedPatterns(linkElementName)) {
      return EMPTY_STRING;
    }

    // Only the first character is dropped, so the backtick is expected to lead the name, as in
    // "`my_macro".
    boolean isMacroLink = linkElementName.contains("`");
    if (isMacroLink) {
      linkElementName = linkElementName.substring(1);
    }

    /* Split the pattern by Link_Split_Pattern */
    String[] linkPath = DVTStringUtil.split(CommentConstants.LINK_SPLIT_PATTERN, DVTStringUtil.unescapeXMLString(linkElementName, true));

    // A macro link must be a single path segment; an empty split gives no link either.
    if (linkPath.length == 0 || (isMacroLink && linkPath.length > 1)) {
      return EMPTY_STRING;
    }

    linkPath = CommentUtils.getInstance().cleanArray(linkPath);

    Collection<IRfNamedElement> candidates = wentFromAbsolPath ? getPackageCandidates(packageName, model.getProject())
        : getInitialCandidates(contextElement, null);

    // When the package yields no candidates, the lookup falls back to the context. The package
    // becomes the first path segment, so "pkg::a" is searched as ["pkg", "a"].
    if (((candidates == null || candidates.isEmpty())) && wentFromAbsolPath) {
      candidates = getInitialCandidates(contextElement, null);
      // attempt to search for a link without a package.
      linkPath = (String[]) ArrayUtils.add(linkPath, 0, packageName);
      wentFromAbsolPath = false;
    }

    // Both candidate getters may return null; the list must exist before the context element is
    // added.
    if (candidates == null) {
      candidates = new ArrayList<IRfNamedElement>();
    }

    // The context element is a candidate only for relative lookups, not for package-scoped ones.
    if (wentFromAbsolPath == false) {
      candidates.add(contextElement);
    }

    try {
      // The solver receives a deadline 500 ms from now.
      IRfNamedElement element = solveHyperlinkForAllCandidates(contextElement, candidates, linkPath, System.currentTimeMillis() + 500);

      if (element == null) {
        // The test fallback matches only the first path segment.
        element = getTest(linkPath[0]);
      }

      if (element != null) {
        return createLinkToElement(contextElement, element, originalLinkName);
      }
    } catch (Exception e) {
      DVTLogger.INSTANCE.logError(e);
    }

    // Plural retry: "pkg::packets" is tried again as "pkg::packet". Each call is one character
    // shorter, so the recursion ends.
    if (requestedLinkName.endsWith("s")) {
      String adjustedOriginal = requestedLinkName.substring(0, requestedLinkName.length() - 1);
      return linkInternalDocumentation(contextElement, adjustedOriginal, originalLinkName, editor);
    }

    return EMPTY_STRING;
  }

  /**
   * Retrieves the element of the test with the given name.
   * 
   * @param linkElementName {@link String} the name of the target test
   * @return {@link IRfNamedElement} of the test, or null if no test matches
   */
  private IRfNamedElement getTest(String linkElementName) {
    // The match is exact and case-sensitive; the first matching test wins.
    List<ITestWrapper> tests = LanguageContributor.get(LanguageKind.E).getTests(model.getProject());
    for (ITestWrapper t : tests) {
      if (t.getName().equals(linkElementName)) {
        return t.getNamedElement();
      }
    }
    return null;
  }

  /**
   * Returns the final url address for <code>elementName</code>, wrapping it if necessary.
   * 
   * @param contextElement {@link IRfNamedElement} reference on the documented element
   * @param element {@link IRfNamedElement} reference on the referenced element
   * @param elementName {@link String} name of the referenced element
   * @return a {@link String} corresponding to the final link
   */
  protected String createLinkToElement(IRfNamedElement contextElement, IRfNamedElement element, String elementName) {

    // Undocumented targets get no link and are returned as plain text.
    if (element instanceof RfNamedElement && isDocumented((RfNamedElement) element)) {
      if (model.isForPDF()) {
        // In PDF output each "_" becomes two backslashes and "_", so "a_b" renders as a\\_b. The
        // target is the element ID, not a file.
        return "[" + elementName.replace("_", "\\\\_") + "](" + getID(element) + ")";
      }

      String extension = ".html";
      String ref = "#";

      String href = getLinkToElement((RfNamedElement) element, extension, ref);
      // An element with no computable location yields an empty string rather than its name.
      if (href.isEmpty()) {
        return EMPTY_STRING;
      }

      return CommentUtils.getInstance().wrapIntoA(href, elementName, true);
    }

    return elementName;
  }

  /**
   * Order matters: the language filter wins over every export setting, and macros and test modules
   * are decided before packages.
   */
  private boolean isDocumented(RfNamedElement elem) {
    if (LanguageContributor.get(LanguageKind.E).shouldFilter(elem)) {
      return false;
    }

    if (elem instanceof RfMacro) {
      return model.isExportEdtMacros();
    }

    if (elem instanceof RfModule && ((RfModule) elem).isDefinedInTest()) {
      return model.isExportEdtTests();
    }

    String packageName = getPackageName(elem);
    // Elements without a package follow the package export flag; others need their package among
    // the selected names.
    if (packageName == null || packageName.isEmpty()) {
      return model.isExportEdtPackages();
    } else {
      return model.getEdtSelectedPackageNames().contains(packageName);
    }
  }

  /**
   * Returns "" for kinds not listed; if several checks match, the last one wins.
   */
  protected String getPackageName(RfNamedElement elem) {
    String packageName = "";
    if (elem instanceof RfType) {
      packageName = ((RfType) elem).getPackageName();
    }
    if (elem instanceof RfStructMember) {
      packageName = ((RfStructMember) elem).getPackageName();
    }
    if (elem instanceof RfAssert) {
      packageName = ((RfAssert) elem).getPackageName();
    }
    if (elem instanceof RfCheckThat) {
      packageName = ((RfCheckThat) elem).getPackageName();
    }
    return packageName;
  }

  protected String getModuleName(RfModule module) {
    String moduleName = module.getName();
    // Only the last extension is cut, so "my_test.e" gives "my_test" and "a.b.e" gives "a.b".
    if (moduleName.contains(".")) {
      moduleName = moduleName.substring(0, moduleName.lastIndexOf("."));
    }

    return moduleName;
  }

  /**
   * Returns the kind of <code>elem</code>, as given by its language contributor.
   * 
   * @param elem {@link IRfNamedElement} element to get the kind for
   * @return a {@link String}, the kind of <code>elem</code>
   */
  public String getKind(IRfNamedElement elem) {
    return LanguageContributor.get(elem.getLanguageKind()).getKind(elem);
  }

  public String getFullNameLabel(IRfNamedElement elem) {
    return LanguageContributor.get(elem.getLanguageKind()).getFullNameLabel(elem);
  }

  /**
   * Creates a unique ID for <code>elem</code>, based on the type of the element and its name.
   * 
   * @param elem {@link IRfNamedElement} element to create an id for
   * @return a {@link String}, id desired for <code>elem</code>
   */
  public String getID(IRfNamedElement elem) {
    return SpecadorConstants.getMessage(SpecadorConstants.elementID, new Object[] {getKind(elem), getFullNameLabel(elem)});
  }

  /**
   * Returns the id of the declaration of a given RfNamedElement.
   * 
   * @param type {@link RfNamedElement} the element to find the id for
   * @return {@link String} id of the reference
   */
  public String getLinkToRef(IRfNamedElement type) {
    // Apart from null, the argument must be an RfNamedElement because of the cast below.
    if (type == null || type.isPredefined()) {
      return EMPTY_STRING;
    }

    if (isDocumented((RfNamedElement) type)) {
      return getID(type);
    }

    return EMPTY_STRING;
  }

  /**
   * Returns the relative location of the given {@link RfNamedElement}.
   * 
   * @param elem {@link RfNamedElement} the element to find the location for
   * @return {@link String} the tests or packages folder of the element
   */
  private String getLocation(RfNamedElement elem) {
    // Gives "tests/<module>" for elements of a test module, else "packages/<package>".
    boolean insideTests = elem.getModule() != null && elem.getModule().isDefinedInTest();
    StringBuilder locationBuilder = new StringBuilder();
    locationBuilder.append(insideTests ? "tests/" : "packages/");
    locationBuilder.append(insideTests ? getModuleName(elem.getModule()) : getPackageName(elem));
    return locationBuilder.toString();
  }

  /**
   * Returns the relative link to the given element.
   * 
   * @param type {@link RfNamedElement} the type to find the link for
   * @param extension {@link String} extension to be used for link
   * @param ref {@link String} suffix of the link (ex: #MUST)
   * @return {@link String} href of the the reference
   */
  public String getLinkToType(RfNamedElement type, String extension, String ref) {
    if (type == null || type.isPredefined()) {
      return EMPTY_STRING;
    }

    if (!isDocumented(type)) {
      return EMPTY_STRING;
    }

    if (type instanceof RfModule) {
      String moduleName = getModuleName((RfModule) type);
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {"tests/" + moduleName, moduleName + extension, ref, getID(type)});
    }

    if (type instanceof RfStruct) {
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {getLocation(type), type.getName() + extension, ref, getID(type)});
    }

    if (type instanceof RfScalarType) {
      // Scalars have no page of their own; they link into the page named after their test module
      // or package.
      boolean insideTests = type.getModule() != null && type.getModule().isDefinedInTest();
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation, new Object[] {getLocation(type),
          (insideTests ? getModuleName(type.getModule()) : getPackageName(type)) + extension, ref, getID(type)});
    }

    return EMPTY_STRING;
  }

  /**
   * Returns the relative link to the given element.
   * 
   * @param elem {@link RfNamedElement} the model element to find the link for
   * @param extension {@link String} extension to be used for link
   * @param ref {@link String} suffix of the link (ex: #MUST)
   * @return {@link String} href of the the reference
   */
  public String getLinkToElement(RfNamedElement elem, String extension, String ref) {
    // Type links come first; other elements fall through to the cases below.
    String link = getLinkToType(elem, extension, ref);
    if (!link.isEmpty())
      return link;

    // compute location based on package/tests and name
    // for now the absolute location is computed for all elements.

    if (elem.isPredefined()) {
      return EMPTY_STRING;
    }

    if (elem instanceof RfStructMember) {
      // Members link into their parent struct's page, anchored by the member's own ID.
      RfStruct parentStruct = ((RfStructMember) elem).getParentStruct();
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {getLocation(parentStruct), parentStruct.getName() + extension, ref, getID(elem)});
    }

    if (elem instanceof RfAssert || elem instanceof RfCheckThat || elem instanceof RfExpect) {
      CheckWrapper cw = new CheckWrapper(model, elem);
      // Anonymous checks get no link.
      if (cw.isAnonymous()) {
        return EMPTY_STRING;
      }
    }

    if (elem instanceof RfAssert) {
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {getLocation(elem), ((RfAssert) elem).getStructName() + extension, ref, getID(elem)});
    }

    if (elem instanceof RfCheckThat) {
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {getLocation(elem), ((RfCheckThat) elem).getStructName() + extension, ref, getID(elem)});
    }

    if (elem instanceof RfMacro) {
      // All macros share one index page in the current folder.
      return SpecadorConstants.getMessage(SpecadorConstants.linkLocation,
          new Object[] {".", "index-macros" + extension, ref, getID(elem)});
    }

    return EMPTY_STRING;
  }

}
