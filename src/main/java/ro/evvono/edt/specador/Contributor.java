/*
 * Supplies the E-language side of Specador documentation export: which packages, macros, checks,
 * covergroups, tests and verification tops a project has, plus links, URLs and file paths for its
 * elements. Most list methods first check the model's E nature and export flag. They then read the
 * reflection project from RfManager, drop elements rejected by shouldFilter, and keep only those
 * whose package is among the model's selected E package names. Each kept element is wrapped in one
 * of the wrapper classes. The model stored by setModel is shared with SpecadorELinkResolver and is
 * what the wrappers receive through getModel, so setModel must run before those methods.
 */
package ro.evvono.edt.specador;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.ElementPath;
import ro.evvono.dvt.model.reflection.IRfDesignElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.RfMixedLangProject;
import ro.evvono.dvt.specador.templates.IDesignInstanceWrapper;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.specador.templates.IPackageWrapper;
import ro.evvono.dvt.specador.templates.ISpecadorContributor;
import ro.evvono.dvt.specador.templates.ITestWrapper;
import ro.evvono.dvt.specador.templates.SpecadorMarkdownWrapper;
import ro.evvono.dvt.ui.views.BuildEventManager;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.dvt.wizards.specador.SpecadorPreviewListener;
import ro.evvono.edt.base.model.reflection.RfKind;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedScalar;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;
import ro.evvono.edt.base.model.reflection.views.EVHTopUnitContributor;
import ro.evvono.edt.model.reflection.RfManager;

public class Contributor implements ISpecadorContributor {

	/**
	 * Null until setModel runs. Wrappers and path builders read it through getModel even when a
	 * method is handed its own model argument.
	 */
	private SpecadorModel model;

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	/**
	 * Lists names in the order getAllPackages yields them. A package with no types, or only
	 * predefined ones, is left out. No shouldFilter check or package selection applies here.
	 */
	@Override
	public List<String> getPackages(IProject project) {
		List<String> packages = new ArrayList<>();
		// The outer label lets the inner loop jump to the next package at the first non-predefined
		// type, so later types in the same package are never examined.
		outer: for(final RfStruct rfPackage: RfManager.getInstance().getRfProject(project).getAllPackages()) {
			Collection<RfType> types = rfPackage.getTypes();
			if (types.isEmpty())
				continue;

			// a package is listed once, if it has at least one non-predefined type
			for(RfType rfType: types) 
				if (!rfType.isPredefined()) {
					packages.add(rfPackage.getName());
					continue outer;
				}
		}

		return packages;
	}

	@Override
	public List<String> getPackages(RfMixedLangProject rfProject) {
		// The cast assumes the single-language part found by the E nature id is an RfProject.
		RfProject eRfProject = (RfProject) rfProject.getSingleLangProject(LanguageKind.E.NATURE_ID);
		return getPackages(eRfProject.getProject());
	}

	/**
	 * Only structs get a path, and it is built from the package name alone: a struct in package p
	 * gives packages/p. Any other element gives an empty string.
	 */
	@Override
	public String getVerificationTopPath(IRfNamedElement namedElement) {
		if (!(namedElement instanceof RfStruct))
			return "";
		RfStruct struct = (RfStruct) namedElement;
		StringBuilder path = new StringBuilder();
		path.append("packages/").append(struct.getPackageName());
		return path.toString();
	}

	/**
	 * The checks run in this order: not an RfNamedElement, predefined struct, rejected by
	 * shouldFilter, predefined scalar. Each gives an empty string before the resolver is asked for
	 * an .html link with # as the anchor separator.
	 */
	@Override
	public String getHyperlink(IRfNamedElement namedElement) {
		if (!(namedElement instanceof RfNamedElement))
			return "";

		if (namedElement instanceof RfPredefinedStruct)
			return "";

		RfNamedElement element = (RfNamedElement) namedElement;

		if (shouldFilter(element))
			return "";

		if (namedElement instanceof RfPredefinedScalar)
			return "";

		String link = SpecadorELinkResolver.getInstance().getLinkToElement(element, ".html", "#");
		if (link.isEmpty()) {
			return "";
		}

		return link;
	}

	/**
	 * Groups macros by MacroWrapper.getType, so a macro of type X lands under key x and one with
	 * no type under preprocessing. The LinkedHashMap keeps keys in order of first appearance, and
	 * each list keeps the order of getAllMacros.
	 */
	@Override
	public Map<String, List<IFreeMarkerWrapper>> getMacros(SpecadorModel model) {
		if (model.hasEdtNature() && model.isExportEdtMacros()) {
			IProject project = model.getProject();
			if (project == null) {
				return Collections.emptyMap();
			}

			Set<String> selectedPackages = model.getEdtSelectedPackageNames();
			Set<String> uniqueMacros = new HashSet<String>();

			Map<String, List<IFreeMarkerWrapper>> result = new LinkedHashMap<>();
			List<RfMacro> allMacros = RfManager.getInstance().getRfProject(project).getAllMacros(true, false);
			for (RfMacro m : allMacros) {
				if (shouldFilter(m)) {
					continue;
				}

				if (m.isPredefined()) {
					continue;
				}

				if (m.getModule() == null) {
					continue;
				}

				if (m.getModule().isDefinedInTest()) {
					continue;
				}

				// The name is recorded before the preprocessing and package checks below. A later
				// macro with the same name is therefore skipped even when the first one was then
				// dropped by those checks.
				if (!uniqueMacros.add(m.getName())) {
					continue;
				}

				// A preprocessing macro is kept only when isNotConditional holds.
				if (m.isPreprocessing() && !m.isNotConditional()) {
					continue;
				}

				if (m.getModule() == null) {
					continue;
				}

				if (selectedPackages.contains(m.getModule().getPackageName())) {
					MacroWrapper macro = new MacroWrapper(getModel(), m);
					// A type that lowercases to an empty string is skipped, so the result never
					// has an empty key.
					if (macro.getType().isEmpty()) {
						continue;
					}
					if (!result.containsKey(macro.getType())) {
						result.put(macro.getType(), new LinkedList<IFreeMarkerWrapper>());
					}

					result.get(macro.getType()).add(macro);
				}
			}

			return result;
		}
		return Collections.emptyMap();
	}

	/**
	 * The export flags come from the model argument, but the package selection and the wrappers'
	 * model come from the stored model via getModel.
	 */
	@Override
	public List<IPackageWrapper> getPackages(SpecadorModel model) {
		if (model.hasEdtNature() && model.isExportEdtPackages()) {
			IProject project = model.getProject();
			if (project == null) {
				return Collections.emptyList();
			}

			RfProject rfProject = RfManager.getInstance().getRfProject(project);
			return rfProject.getAllPackages().stream() //
					.filter(p -> !shouldFilter(p)) //
					.filter(pkg -> getModel().getEdtSelectedPackageNames().contains(pkg.getName())) //
					.map(p -> new PackageWrapper(getModel(), p, rfProject)).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	/**
	 * Casts without a type check, so any element that is not an RfNamedElement throws
	 * ClassCastException.
	 */
	@Override
	public boolean isPublic(IRfNamedElement namedElement) {
		RfNamedElement element = (RfNamedElement) namedElement;
		return element.isPublic();
	}

	/**
	 * A null pattern array means nothing is filtered by name; otherwise the first pattern matching
	 * the element's name returns true.
	 */
	@Override
	public boolean isFilteredByName(IRfNamedElement namedElement) {
		StringMatcher[] namePatterns = getModel().getNamePatterns();
		if (namePatterns == null) {
			return false;
		}

		RfNamedElement element = (RfNamedElement) namedElement;

		for (StringMatcher matcher : namePatterns) {
			if (matcher.match(element.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null for every element.
	 */
	@Override
	public IDesignInstanceWrapper getInstance(IRfDesignElement namedElement, ElementPath elementPath, String parentName) {
		return null;
	}

	/**
	 * Spaces in the kind name become hyphens, so a kind named "a b" gives "a-b".
	 */
	@Override
	public String getKind(IRfNamedElement namedElement) {
		return RfKind.of(namedElement).getName().replace(" ", "-");
	}

	/**
	 * Only structs get a URL: separator, output folder, separator, then packages/<package>/. With
	 * output folder out, package p and / as separator this yields /out/packages/p/. A null model
	 * or a non-struct gives an empty string.
	 */
	@Override
	public String getURL(IRfNamedElement namedElement) {
		RfNamedElement element = (RfNamedElement) namedElement;
		SpecadorModel model = getModel();
		if (model == null) {
			return "";
		}

		StringBuilder url = new StringBuilder(File.separator).append(model.getOutputFolderName()) //
				.append(File.separator);

		if (element instanceof RfStruct) {
			url.append("packages/").append(((RfStruct) element).getPackageName()).append("/");
		} else {
			return "";
		}

		return url.toString();
	}

	/**
	 * Unlike the other lists, tests are not narrowed by model flags or selected packages; only
	 * shouldFilter applies.
	 */
	@Override
	public List<ITestWrapper> getTests(IProject project) {
		return RfManager.getInstance().getRfProject(project).getAllTests().stream() //
				.filter(test -> !shouldFilter(test)).map(test -> new TestWrapper(getModel(), test)) //
				.collect(Collectors.toList());
	}

	@Override
	public List<IRfNamedElement> getVerificationTops(SpecadorModel model) {
		if (model.hasEdtNature() && model.isExportEdtPackages()) {
			IProject project = model.getProject();
			if (project == null) {
				return Collections.emptyList();
			}
			// Tops come keyed by name; only the values whose package is selected are returned.
			Map<String, RfStruct> tops = EVHTopUnitContributor.INSTANCE.getTops(RfManager.getInstance().getRfProject(project), false);

			return tops.values().stream().filter(top->model.getEdtSelectedPackageNames().contains(top.getPackageName())).collect(Collectors.toList());
		} else {
			return Collections.emptyList();
		}

	}

	@Override
	public String getPackageName(IRfNamedElement namedElement) {
		if (!(namedElement instanceof RfStruct))
			return "";
		return ((RfStruct) namedElement).getPackageName();
	}

	/**
	 * Builds a UnitWrapper for every struct and flattens their checks. The casts assume each item
	 * is a CheckWrapper, whose element feeds shouldFilter and whose enclosing package must be
	 * selected.
	 */
	@Override
	public List<IFreeMarkerWrapper> getChecks(SpecadorModel model) {
		if (model.hasEdtNature() && model.isExportEdtChecks()) {
			if (model.getProject() == null) {
				return Collections.emptyList();
			}

			Set<String> selectedPackages = model.getEdtSelectedPackageNames();
			return RfManager.getInstance().getRfProject(model.getProject()).getAllStructs().stream() //
					.map(s -> new UnitWrapper(getModel(), s).getChecks()) //
					.flatMap(Collection::stream) //
					.filter(c -> !shouldFilter(((CheckWrapper) c).namedElement)) //
					.filter(e -> selectedPackages.contains(((CheckWrapper) e).getEnclosingPackage())) //
					.collect(Collectors.toList());
		}

		return Collections.emptyList();
	}

	/**
	 * An event counts as a covergroup only when EventWrapper.getCoverItems is non-empty. That list
	 * holds only KIND_ITEM entries, so an event with only crosses or transitions is left out. The
	 * rest is filtered like checks.
	 */
	@Override
	public List<IFreeMarkerWrapper> getCovergroups(SpecadorModel model) {
		if (model.hasEdtNature() && model.isExportEdtCovergroups()) {
			if (model.getProject() == null) {
				return Collections.emptyList();
			}

			Set<String> selectedPackages = model.getEdtSelectedPackageNames();

			return RfManager.getInstance().getRfProject(model.getProject()).getAllStructs().stream() //
					.map(s -> new UnitWrapper(getModel(), s).getEvents()) //
					.flatMap(Collection::stream) //
					.filter(e -> !((EventWrapper) e).getCoverItems().isEmpty()) //
					.filter(e -> !shouldFilter(((EventWrapper) e).event)) //
					.filter(e -> selectedPackages.contains(((EventWrapper) e).getEnclosingPackage())) //
					.collect(Collectors.toList());
		}

		return Collections.emptyList();
	}

	/**
	 * Gives a UnitWrapper only for structs whose unit type is non-empty; everything else gives
	 * null.
	 */
	@Override
	public IFreeMarkerWrapper getWrapper(IRfNamedElement namedElement) {
		if (namedElement instanceof RfStruct) {
			UnitWrapper unitWrapper = new UnitWrapper(getModel(), (RfStruct) namedElement);
			if (!unitWrapper.getUnitType().isEmpty()) {
				return unitWrapper;
			}
		}
		return null;
	}

	@Override
	public boolean isValidForHTMLPreview(IRfNamedElement namedElement) {
		if (namedElement instanceof RfStruct) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both methods use the same shared listener instance, so a remove undoes an earlier add.
	 */
	@Override
	public void addSpecadorPreviewListenerToBuildListeners() {
		BuildEventManager.getInstance().registerListener(SpecadorPreviewListener.INSTANCE);
	}

	@Override
	public void removeSpecadorPreviewListenerFromBuildListeners() {
		BuildEventManager.getInstance().unregisterListener(SpecadorPreviewListener.INSTANCE);
	}

	/**
	 * Asks the resolver for an .rst link, cuts it at the first #, and prefixes the model location
	 * and a source folder. With link a/b.rst#x, location L and / as separator, this gives
	 * L/source/a/b.rst.
	 */
	@Override
	public String getFullPath(IRfNamedElement namedElement) {
		if (!(namedElement instanceof RfNamedElement))
			return "";

		String file = SpecadorELinkResolver.getInstance().getLinkToElement((RfNamedElement) namedElement, ".rst", "#");
		if (file.isEmpty()) {
			return "";
		}
		if (file.contains("#")) {
			file = file.substring(0, file.indexOf("#"));
		}

		return new StringBuilder().append(getModel().getLocation()) //
				.append(File.separator).append("source") //
				.append(File.separator).append(file).toString();
	}

	/**
	 * Returns the hex form of the label's hash code, not the label itself; a null label hashes to
	 * 0 and gives "0".
	 */
	@Override
	public String getFullNameLabel(IRfNamedElement namedElement) {
		return Integer.toHexString(Objects.hashCode(namedElement.getFullNameLabel()));
	}

	public SpecadorModel getModel() {
		return model;
	}

	/**
	 * Keeps the link resolver singleton on the same model as this contributor.
	 */
	public void setModel(SpecadorModel model) {
		SpecadorELinkResolver.getInstance().setModel(model);
		this.model = model;
	}

	/**
	 * Non-structs, and structs whose name equals a selected package name, give null. Otherwise the
	 * title comes first, then the sections in the order of the calls below, all taken from one
	 * UnitWrapper built on the stored model.
	 */
	@Override
	public SpecadorMarkdownWrapper getElementsAndComments(IRfNamedElement namedElement, Map<String, String> extractedMarkdownComments) {
		if (!(namedElement instanceof RfStruct))
			return null;
		if (getModel().getEdtSelectedPackageNames().contains(namedElement.getName()))
			return null;

		SpecadorMarkdownWrapper markdownWrapper = new SpecadorMarkdownWrapper();

		UnitWrapper wrapper = new UnitWrapper(model, (RfStruct) namedElement);
		markdownWrapper.addTitle(wrapper.getMarkdownHeaderName(), extractedMarkdownComments);
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getSubtypes(), "Subtypes");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getFields(), "Fields");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getPorts(), "Ports");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getChecks(), "Checks");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getMethods(), "Methods");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getExtendedMethods(),
				"Extended methods");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getTCMs(), "TCMs");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getExtendedTCMs(), "Extended TCMs");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getEvents(), "Events");
		insertMarkdownHeader(markdownWrapper, extractedMarkdownComments, wrapper.getExtendedEvents(), "Extended Events");

		return markdownWrapper;

	}

}
