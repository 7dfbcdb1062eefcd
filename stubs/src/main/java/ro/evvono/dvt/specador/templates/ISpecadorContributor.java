/*
 * Stand-in for the DVT platform's Specador language contributor: what the documentation generator asks a language
 * plug-in for. The generator hands the wizard's model to the contributor (setModel) before it asks anything.
 */
package ro.evvono.dvt.specador.templates;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.ElementPath;
import ro.evvono.dvt.model.reflection.IRfDesignElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.RfMixedLangProject;
import ro.evvono.dvt.wizards.specador.SpecadorModel;

public interface ISpecadorContributor {

    LanguageKind getLanguageKind();

    SpecadorModel getModel();

    void setModel(SpecadorModel model);

    List<String> getPackages(IProject project);

    List<String> getPackages(RfMixedLangProject rfProject);

    String getVerificationTopPath(IRfNamedElement namedElement);

    String getHyperlink(IRfNamedElement namedElement);

    Map<String, List<IFreeMarkerWrapper>> getMacros(SpecadorModel model);

    List<IPackageWrapper> getPackages(SpecadorModel model);

    boolean isPublic(IRfNamedElement namedElement);

    boolean isFilteredByName(IRfNamedElement namedElement);

    IDesignInstanceWrapper getInstance(IRfDesignElement namedElement, ElementPath elementPath, String parentName);

    String getKind(IRfNamedElement namedElement);

    String getURL(IRfNamedElement namedElement);

    List<ITestWrapper> getTests(IProject project);

    List<IRfNamedElement> getVerificationTops(SpecadorModel model);

    String getPackageName(IRfNamedElement namedElement);

    List<IFreeMarkerWrapper> getChecks(SpecadorModel model);

    List<IFreeMarkerWrapper> getCovergroups(SpecadorModel model);

    IFreeMarkerWrapper getWrapper(IRfNamedElement namedElement);

    boolean isValidForHTMLPreview(IRfNamedElement namedElement);

    void addSpecadorPreviewListenerToBuildListeners();

    void removeSpecadorPreviewListenerFromBuildListeners();

    String getFullPath(IRfNamedElement namedElement);

    String getFullNameLabel(IRfNamedElement namedElement);

    SpecadorMarkdownWrapper getElementsAndComments(IRfNamedElement namedElement,
            Map<String, String> extractedMarkdownComments);

    /** Whether the element stays out of the documentation: non-public ones in a public-only API, or matched by name. */
    default boolean shouldFilter(IRfNamedElement namedElement) {
        SpecadorModel model = getModel();
        if (model == null || namedElement == null) {
            return false;
        }
        return (model.isPublicOnlyAPI() && !isPublic(namedElement)) || isFilteredByName(namedElement);
    }

    default void insertMarkdownHeader(SpecadorMarkdownWrapper markdownWrapper,
            Map<String, String> extractedMarkdownComments, List<IFreeMarkerWrapper> elements, String header) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        markdownWrapper.addHeader("##", header, extractedMarkdownComments);
        for (IFreeMarkerWrapper element : elements) {
            markdownWrapper.addHeader("###", element.getMarkdownHeaderName(), extractedMarkdownComments);
        }
    }
}
