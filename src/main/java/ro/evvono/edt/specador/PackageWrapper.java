/*
 * Lists the structs, units, sequences and scalar types of one package for templates, and counts
 * its structs. Structs are found by scanning every struct in the project and keeping those whose
 * package name equals this package's name. Scalars are read from the package's own types. Items
 * with no module, with a test module, or that the E language contributor filters out are dropped.
 * Structs are wrapped in UnitWrapper and scalars in ScalarWrapper.
 */
package ro.evvono.edt.specador;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.specador.templates.IPackageWrapper;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * Wrapper arround a package to provide easy access to various information in templates.
 *
 */
public class PackageWrapper extends Wrapper implements IPackageWrapper {

	/**
	 * The package is held as a struct; only its name and its types are used.
	 */
	RfStruct pkg;
	private RfProject project;

	public PackageWrapper(SpecadorModel model, RfStruct namedElement, RfProject project) {
		super(model, namedElement);
		this.pkg = namedElement;
		this.project = project;
	}

	public String getPackageName() {
		return pkg.getName();
	}

	/**
	 * Holds the filters common to the three struct lists; condition only picks the kind of struct.
	 */
	private List<IFreeMarkerWrapper> getStructsByCondition(Predicate<RfStruct> condition) {
		List<RfStruct> allStructs = project.getAllStructs();
		return allStructs.stream().filter(str -> str.getPackageName().equals(pkg.getName()) && condition.test(str)
				&& str.getModule() != null && !str.getModule().isDefinedInTest())
				.filter(str -> !LanguageContributor.get(LanguageKind.E).shouldFilter(str))
				.map(struct -> new UnitWrapper(getModel(), struct)).collect(Collectors.toList());
	}

	public List<IFreeMarkerWrapper> getStructs() {
		// Plain structs are those that are neither units nor sequences.
		return getStructsByCondition(str -> !str.isUnit() && !str.isSequence());
	}

	public List<IFreeMarkerWrapper> getUnits() {
		return getStructsByCondition(str -> str.isUnit());
	}

	public List<IFreeMarkerWrapper> getSequences() {
		return getStructsByCondition(str -> str.isSequence());
	}

	public List<IFreeMarkerWrapper> getScalars() {
		// Scalars come from the package's own type list rather than from a project-wide scan, but
		// the same module and contributor filters apply.
		return pkg.getTypes().stream()
				.filter(type -> (type instanceof RfScalarType) && type.getModule() != null
						&& !type.getModule().isDefinedInTest())
				.filter(type -> !LanguageContributor.get(LanguageKind.E).shouldFilter(type))
				.map(type -> new ScalarWrapper(getModel(), (RfScalarType) type)).collect(Collectors.toList());
	}

	public int getNumberOfClasses() {
		// Counts every kind of struct with the same filters but no kind condition. It therefore
		// equals the combined sizes of getStructs, getUnits and getSequences when no struct is
		// both a unit and a sequence; scalars are not counted.
		return (int) project.getAllStructs().stream().filter(str -> str.getPackageName().equals(pkg.getName())
				&& str.getModule() != null && !str.getModule().isDefinedInTest())
				.filter(str -> !LanguageContributor.get(LanguageKind.E).shouldFilter(str)).count();
	}

}
