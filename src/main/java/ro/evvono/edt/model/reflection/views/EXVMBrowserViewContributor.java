/*
 * Builds the data for a UVM browser view over e projects: a component tree of structs descending
 * from a fixed set of UVM base structs, grouped under category nodes and optionally package nodes,
 * plus a flat member list for the struct or layer selected in that tree. getInput is the entry
 * point. It resets the filter flags and refreshes the members-mode GUI filter, then builds members
 * through getSortedMembers, getMembersWrappers and toWrappers. Unless only members are requested,
 * it then recomputes virtual sequences before getComponentsData runs buildTrees over each base
 * struct's like and when children. buildTrees and addExtendedTestflowTypes deposit category nodes
 * into the shared fPackageWrappers map, which getComponentsData clears first and then sorts and
 * prunes against the search matcher. The filter flags, scoreboardPorts and virtualSequences are
 * instance state mutated during a call, so the order of these steps matters.
 */
package ro.evvono.edt.model.reflection.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfBaseElement;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.actions.history.HistoryItem;
import ro.evvono.dvt.ui.guifilters.DVTEUVMBrowserGUIFilterMatcher;
import ro.evvono.dvt.ui.guifilters.DVTGUIFilterMatcher;
import ro.evvono.dvt.ui.guifilters.DVTGUIFiltersTopFilePatternExpander;
import ro.evvono.dvt.ui.guifilters.DVTNamedElementGUIFilterMatcher;
import ro.evvono.dvt.ui.guifilters.DVTPredefinedGUIFilters;
import ro.evvono.dvt.ui.guifilters.GUIFilter;
import ro.evvono.dvt.ui.guifilters.ViewSet;
import ro.evvono.dvt.ui.preferences.PrefConst;
import ro.evvono.dvt.ui.views.DVTBaseLabelProvider;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.LabelProviderInput;
import ro.evvono.dvt.ui.views.UpdateJob;
import ro.evvono.dvt.ui.views.UpdateViewEvent;
import ro.evvono.dvt.ui.views.ViewsUtils;
import ro.evvono.dvt.ui.views.comparators.CategoryComparator;
import ro.evvono.dvt.ui.views.comparators.LabelProviderWrapperComparator;
import ro.evvono.dvt.ui.views.uvm.hierarchy.IXVMBrowserViewContributor;
import ro.evvono.dvt.ui.views.uvm.hierarchy.XVMBrowserViewInput;
import ro.evvono.dvt.ui.views.uvm.hierarchy.XVMBrowserViewInputConfigurator;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.dvt.utils.Utils;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.FullName;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfDummyElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfListType;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.util.RfUtils;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.ELanguageElement;
import ro.evvono.edt.base.model.reflection.views.EQuickViewersUtil;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.THViewLabelProvider;
import ro.evvono.edt.base.model.reflection.views.THViewUtil;
import ro.evvono.edt.base.ui.editor.hyperlink.RfNamedElementActionHyperlink;
import ro.evvono.edt.base.ui.editor.override.OverrideMethodsUtils;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.ReparseElement;

/**
 * {@link IXVMBrowserViewContributor} for Specman.
 * 
 */
@SuppressWarnings("serial")
public class EXVMBrowserViewContributor implements IXVMBrowserViewContributor {

	/***************Constants*************/

	// Predefined UVM base structs
	private static final String VR_AD_REG = "vr_ad_reg";
	private static final String VR_AD_PKG = "vr_ad";
	private static final String UVM_SCBD_PKG = "uvm_scbd";
	private static final String ANY_SEQUENCE_DRIVER = "any_sequence_driver";
	private static final String ANY_SEQUENCE = "any_sequence";
	private static final String DRIVERS = "Drivers";
	private static final String SEQUENCES = "Sequences";
	private static final String ENVS = "Envs";
	private static final String UVM_ENV = "uvm_env";
	private static final String UVM_SCOREBOARD = "uvm_scoreboard";
	private static final String EMPTY_STRING = "";
	/**
	 * Package that most base structs must be declared in, as listed in UVM_BASE_PACKAGES.
	 */
	private static final String DEFAULT_PKG = "main";
	private static final String VIRTUAL_SEQUENCES = "Virtual Sequences";
	private static final String VIRTUAL_DRIVERS = "Virtual Drivers";

	/**
	 * Orders members by String.compareTo on their names, so the order is case-sensitive and
	 * uppercase names come before lowercase ones; getMembersWrappers uses it only when members are
	 * not sorted by category.
	 */
	private static class LexicalSorter implements Comparator<RfNamedElement> {

		@Override
		public int compare(RfNamedElement o1, RfNamedElement o2) {
			String name1 = o1.getName();
			String name2 = o2.getName();
			return name1.compareTo(name2);
		}
	}

	/**
	 * Two layers compare by determinant text, two structs compare first by package name and then
	 * by name, and any other pair of named elements compares by name. Mixed or unnamed pairs
	 * compare equal, and because Collections.sort is stable they keep their relative order. For
	 * example, structs a::zz and b::aa sort with a::zz first because their packages differ.
	 */
	private static class HierarchyWrappersLexicalSorter implements Comparator<IDVTElementWrapper> {

		@Override
		public int compare(IDVTElementWrapper o1, IDVTElementWrapper o2) {
			Object elem1 = o1.getRfElement();
			Object elem2 = o2.getRfElement();
			if ((elem1 instanceof RfStructLayer) && (elem2 instanceof RfStructLayer)) {
				String name1 = ((RfStructLayer) elem1).getDeterminant().toString();
				String name2 = ((RfStructLayer) elem2).getDeterminant().toString();
				return name1.compareTo(name2);
			}
			if ((elem1 instanceof RfStruct) && (elem2 instanceof RfStruct)) {
				String name1 = ((RfStruct) elem1).getPackageName();
				String name2 = ((RfStruct) elem2).getPackageName();
				if (!name1.equals(name2)) {
					return name1.compareTo(name2);
				}
			}
			if ((elem1 instanceof RfNamedElement) && (elem2 instanceof RfNamedElement)) {
				String name1 = ((RfNamedElement) elem1).getName();
				String name2 = ((RfNamedElement) elem2).getName();
				return name1.compareTo(name2);
			}
			return 0;
		}
	}

	// use a tree map to keep the keys sorted; the values are the display names for the categories
	private static final Map<String, String> UVM_BASE_STRUCTS = new TreeMap<String, String>() {
		{
			// Keys are the base struct names that getComponentsData looks up; values become the
			// labels of the dummy category nodes. buildTrees also uses containsKey to recognise a
			// base struct, and isUVMField walks a field type's parents against these keys.
			put(ANY_SEQUENCE, SEQUENCES);
			put(ANY_SEQUENCE_DRIVER, DRIVERS);
			put("any_sequence_item", "Items");
			put("any_port", "Ports");
			put("any_env", ENVS);
			put("uvm_env_config", "Env Configs");
			put("uvm_agent", "Agents");
			put("uvm_agent_config", "Agent Configs");
			put("uvm_bfm", "BFMs");
			put("uvm_config_params", "Config Params");
			put("uvm_monitor", "Monitors");
			put("uvm_collector", "Collectors");
			put("uvm_signal_map", "Signal Maps");
			put(UVM_SCOREBOARD, "Scoreboards");
			put(VR_AD_REG, "Registers");
			put("vr_ad_reg_file", "Register Files");
			put("vr_ad_map", "Register Maps");
			put("vr_ad_mem", "Memories");
		}
	};

	/**
	 * Package each base struct must come from; getComponentsData ignores same-named structs from
	 * other packages. It must hold every key of UVM_BASE_STRUCTS, because getComponentsData calls
	 * equals on the value it looks up.
	 */
	private static final Map<String, String> UVM_BASE_PACKAGES = new TreeMap<String, String>() {
		{
			put(ANY_SEQUENCE, DEFAULT_PKG);
			put(ANY_SEQUENCE_DRIVER, DEFAULT_PKG);
			put("any_sequence_item", DEFAULT_PKG);
			put("any_port", DEFAULT_PKG);
			put("any_env", DEFAULT_PKG);
			put("uvm_env_config", DEFAULT_PKG);
			put("uvm_agent", DEFAULT_PKG);
			put("uvm_agent_config", DEFAULT_PKG);
			put("uvm_bfm", DEFAULT_PKG);
			put("uvm_config_params", DEFAULT_PKG);
			put("uvm_monitor", DEFAULT_PKG);
			put("uvm_collector", DEFAULT_PKG);
			put("uvm_signal_map", DEFAULT_PKG);
			put(UVM_SCOREBOARD, UVM_SCBD_PKG);
			put(VR_AD_REG, VR_AD_PKG);
			put("vr_ad_reg_file", VR_AD_PKG);
			put("vr_ad_map", VR_AD_PKG);
			put("vr_ad_mem", VR_AD_PKG);
		}
	};

	/**
	 * Package in which addExtendedTestflowTypes looks up each TESTFLOW_TYPES key; the map values
	 * are the labels of the category nodes.
	 */
	private static final String TESTFLOW_PKG = "testflow";
	private static final Map<String, String> TESTFLOW_TYPES = new TreeMap<String, String>() {
		{
			put("tf_phase_t", "Phases");
			put("tf_domain_t", "Phase domains");
		}
	};

	/**
	 * A field whose type struct has one of these names counts as a UVM field in isUVMField,
	 * whatever its parents are.
	 */
	private static final Set<String> UVM_ACCEL = new HashSet<String>() {
		{
			add("uvm_accel_input_pipe_proxy");
			add("uvm_accel_output_pipe_proxy");
		}
	};
	/**
	 * Method names that isUVMMethodOrEvent accepts in UVM-members mode for any enclosing struct.
	 */
	private static final Set<String> LOAD_AND_START_TEST = new HashSet<String>() {
		{
			add("init");
			add("pre_generate");
			add("post_generate");
			add("connect_pointers");
			add("connect_ports");
			add("check_generation");
			add("elaborate");
			add("run");
			add("quit");
			add("extract");
			add("check");
			add("finalize");
			add("do_pack");
			add("do_unpack");
		}
	};
	/**
	 * A method named after a recorded scoreboard port followed by one of these suffixes is
	 * accepted in scoreboards, for example port exp with method exp_predict.
	 */
	private static final Set<String> SCOREBOARD_SUFFIXES = new HashSet<String>() {
		{
			add("_predict");
			add("_reconstruct");
		}
	};
	/**
	 * A port whose declaration's reparse stack holds one of these macros is recorded in
	 * scoreboardPorts; hasLayerInChildOrSubtype also skips these entries for port fields when
	 * deciding whether a layer came from a UVM macro.
	 */
	private static final Set<String> SCOREBOARD_PORT_MACRO_NAMES = new HashSet<String>() {
		{
			add("scbd_declare_add_port");
			add("scbd_declare_add_port_for_extend");
			add("scbd_declare_add_port_group");
			add("scbd_declare_match_port");
			add("scbd_declare_match_port_for_extend");
			add("scbd_declare_match_port_group");
			add("scbd_declare_port_group");
		}
	};
	/**
	 * Accepted only when the enclosing struct is like uvm_scoreboard.
	 */
	private static final Set<String> SCOREBOARD_METHODS = new HashSet<String>() {
		{
			add("set_port_name");
			add("add_to_scbd");
			add("match_in_scbd");
			add("test_match_in_scbd");
			add("delete_cached_match");
			add("is_matching");
			add("match_found");
			add("compute_key");
			add("format_error_message");
		}
	};
	/**
	 * Accepted only when the enclosing struct is like any_sequence.
	 */
	private static final Set<String> SEQUENCE_METHODS = new HashSet<String>() {
		{
			add("body");
			add("pre_body");
			add("post_body");
		}
	};

	/*****************Members******************/

	private THViewLabelProvider fMembersLabelProvider = new THViewLabelProvider(EPluginConfig.getInstance(), true);
	/**
	 * Labels component tree nodes and also supplies the text matched by the search in
	 * sortAndFilter and by the GUI filter checks in buildTrees; getLabelProvider chooses between
	 * this provider and the members one.
	 */
	private EXVMBrowserViewLabelProvider fComponentsLabelProvider = new EXVMBrowserViewLabelProvider();

	/*************View state fields*********/
	private boolean fHasGUIFilteredMembers;
	/**
	 * During a getInput pass, the GUIFiltered flags record that a tree node or member was hidden
	 * by a GUI filter, and the Searched flags record that such a hidden item would also have
	 * matched the search text. All four are passed back inside XVMBrowserViewInput.
	 */
	private boolean fHasGUIFilteredTree;
	private boolean fHasSearchedElementFiltered;
	private boolean fHasSearchedMemberFiltered;

	/**
	 * Names of scoreboard port fields declared through a scoreboard port macro. isUVMField fills
	 * it and isUVMMethodOrEvent reads it, which works because getMembersWrappers checks fields
	 * before methods.
	 */
	private Set<String> scoreboardPorts = new HashSet<>();

	/**
	 * Rebuilt by computeVirtualSequences before each component build; isDriverVirtual compares
	 * drivers against each entry's sequence driver.
	 */
	private Set<RfStruct> virtualSequences = new HashSet<>();

	/*****************Methods******************/

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public boolean adaptsTo(Object adapted) {
		// Only wrappers from the e reflection tree are handled by this contributor.
		return adapted instanceof AbstractRfTreeElementWrapper;
	}

	@Override
	public String getComment(Object wrapper) {
		// Returns an empty string when the wrapper is not an e tree wrapper or wraps neither a
		// named element nor a def element. Otherwise the comment is taken from the element, or
		// from its layer for def elements, and each line break matched by \R is replaced, so
		// "a\r\nb" becomes "a b".
		IRfBaseElement rfElement = getRfElement(wrapper);
		if (rfElement == null) {
			return EMPTY_STRING;
		}

		// Specman has only one type of comment: just replace the line breaks with spaces
		String comment = rfElement instanceof RfNamedElement ? ((RfNamedElement) rfElement).getComment() : ((RfDefElement) rfElement).getLayerComment();
		return comment.replaceAll("\\R", " ");
	}

	/**
	 * Returns null for a foreign wrapper or an unsupported element, which guarantees that the cast
	 * in getComment sees one of the two accepted kinds.
	 */
	private IRfBaseElement getRfElement(Object wrapper) {
		if (!(wrapper instanceof AbstractRfTreeElementWrapper)) {
			return null;
		}

		Object rfElement = ((AbstractRfTreeElementWrapper) wrapper).getRfElement();
		if (!(rfElement instanceof RfNamedElement) && !(rfElement instanceof RfDefElement)) {
			return null;
		}

		return (IRfBaseElement) rfElement;
	}

	/**
	 * If the element is both a def element and a named element, the named-element action wins
	 * because it is assigned second; when no action can be created, nothing is opened.
	 */
	@Override
	public void gotoElement(IProject project, Object wrapper) {
		// sanity checks - get the base element
		if (!(wrapper instanceof AbstractRfTreeElementWrapper)) {
			return;
		}
		Object element = ((AbstractRfTreeElementWrapper) wrapper).getRfElement();
		if (element == null) {
			return;
		}

		// create action hyperlink for element
		RfNamedElementActionHyperlink actionHyperlink = null;
		if (element instanceof RfDefElement) {
			actionHyperlink = RfUtils.createOpenAction(EPluginConfig.getInstance(), (RfDefElement) element, project,
					null, false);
		}
		if (element instanceof RfNamedElement) {
			actionHyperlink = RfUtils.createOpenAction(EPluginConfig.getInstance(), (RfNamedElement) element, project,
					null);
		}

		// sanity check for action
		if (actionHyperlink == null) {
			return;
		}

		// open element
		actionHyperlink.open();
	}

	/**
	 * Never returns null. On any exception the error is logged and the lists computed up to that
	 * point are returned with the current flags.
	 */
	@Override
	public XVMBrowserViewInput getInput(XVMBrowserViewInputConfigurator inputConfig) {
		List<IDVTElementWrapper> componentElements = new ArrayList<>();
		List<IDVTElementWrapper> memberElements = new ArrayList<>();

		try {
			// get the project
			IProject project = inputConfig.getProject();

			// clear the GUI filtered and searched flags
			fHasGUIFilteredMembers = false;
			// The flags are cleared before any early return, so an empty result never reports
			// filtering left over from a previous call.
			fHasGUIFilteredTree = false;
			fHasSearchedElementFiltered = false;
			fHasSearchedMemberFiltered = false;

			// sanity checks
			if (project == null || !project.isAccessible() || !project.hasNature("ro.evvono.edt.enature")) {
				// A missing, closed or non-e project yields an empty view rather than an error.
				return new XVMBrowserViewInput(componentElements, memberElements, fHasGUIFilteredMembers,
						fHasGUIFilteredTree, fHasSearchedElementFiltered, fHasSearchedMemberFiltered);
			}
			// A further per-project check through the plugin's collect service; when it fails, the
			// view stays empty.
			if (!(DVTPlugin.getDefault().collect().c(project, "F65"))) {
				return new XVMBrowserViewInput(componentElements, memberElements, fHasGUIFilteredMembers,
						fHasGUIFilteredTree, fHasSearchedElementFiltered, fHasSearchedMemberFiltered);
			}
			RfProject rfProject = RfManager.getInstance().getRfProject(project);
			if (rfProject == null) {
				return new XVMBrowserViewInput(componentElements, memberElements, fHasGUIFilteredMembers,
						fHasGUIFilteredTree, fHasSearchedElementFiltered, fHasSearchedMemberFiltered);
			}

			// Must run before members are computed, because isElementIntroducedByUVM reads
			// fUVMMembersModeGUIFilter for this project.
			updateUVMMembersGUIFilter(project);

			// check for a tree element and extract the data, if it's a type
			IDVTElementWrapper treeElement = inputConfig.getElement();
			// Members are shown only when the selected node is a struct or a layer; category,
			// package and other dummy nodes leave the member list empty. A layer shows the members
			// of its struct restricted to the layer's determinant.
			if (treeElement != null) {
				Object treeRfElement = treeElement.getRfElement();
				// members of structs
				if (treeRfElement instanceof RfStruct struct) {
					memberElements = getSortedMembers(rfProject, inputConfig.getMembersStringMatcher(), struct, struct.getDeterminant(), inputConfig.getUpdateJob());
				}
				// members of layers
				if (treeRfElement instanceof RfStructLayer) {
					RfStructLayer rfStructLayer = (RfStructLayer) treeElement.getRfElement();
					memberElements = getSortedMembers(rfProject, inputConfig.getMembersStringMatcher(), rfStructLayer.getStruct(), rfStructLayer.getDeterminant(), inputConfig.getUpdateJob());
				}
			}

			// compute the components data, if required by inputConfig
			if (!inputConfig.getUpdateOnlyMembers()) {
				// Virtual sequences must be known before buildTrees, since isDriverVirtual reads
				// them to move drivers into Virtual Drivers.
				computeVirtualSequences(rfProject);
				componentElements = getComponentsData(rfProject, inputConfig.getComponentsStringMatcher(), inputConfig.getUpdateJob());
			}

			// Temporary holder whose children are handed over to the language root when that root
			// is requested.
			AbstractRfTreeElementWrapper tmpRoot = new RfTreeElementWrapper();
			tmpRoot.addChildren(componentElements);

			// With this option the component list is a single language node whose children are all
			// the top-level package or category nodes.
			if (inputConfig.isShowLanguageNameAsRootElement()) {
				String langInfo = LanguageKind.E.VIEW_NAME;
				IDVTElementWrapper languageWrapper = new RfTreeElementWrapper(new ELanguageElement(langInfo));
				languageWrapper.addChildren(tmpRoot.getChildren());
				return new XVMBrowserViewInput(Arrays.asList(languageWrapper), memberElements, fHasGUIFilteredMembers,
						fHasGUIFilteredTree, fHasSearchedElementFiltered, fHasSearchedMemberFiltered);
			}

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}

		// Reached when no language root is requested or after an exception was logged.
		return new XVMBrowserViewInput(componentElements, memberElements, fHasGUIFilteredMembers, fHasGUIFilteredTree,
				fHasSearchedElementFiltered, fHasSearchedMemberFiltered);
	}

	/**
	 * Predefined members-mode filter with its top-file patterns expanded for the current project;
	 * isElementIntroducedByUVM matches declaration files against it.
	 */
	private List<GUIFilter> fUVMMembersModeGUIFilter;

	private void updateUVMMembersGUIFilter(IProject project) {
		fUVMMembersModeGUIFilter = Arrays.asList(DVTPredefinedGUIFilters.getPredefinedUVMBrowserMembersModeFilter());
		DVTGUIFiltersTopFilePatternExpander.expand(fUVMMembersModeGUIFilter, project);
	}

	/**
	 * Resolves the struct named by a view update event, using the event's project and package.
	 * Returns null when the project is missing or closed, has no reflection project, or the event
	 * carries no full name; the cast assumes the type found is a struct.
	 */
	private RfStruct getStruct(UpdateViewEvent event, FullName fullName) {
		final IProject project = Utils.getProject(event.getProjectName());
		if (project == null || !project.isAccessible()) {
			return null;
		}
		RfProject rfProject = RfManager.getInstance().getRfProject(project);
		if (rfProject == null) {
			return null;
		}

		String packageName = event.getEdtPackageName();
		if (fullName == null) {
			return null;
		}
		return (RfStruct) rfProject.getType(packageName, false, 1, fullName.getName(), -1);
	}

	// -----------------------------------------------------------------------
	// Components data
	// -----------------------------------------------------------------------

	private List<IDVTElementWrapper> getComponentsData(RfProject rfProject, StringMatcher componentsStringMatcher,
			UpdateJob updateJob) {
		// Builds one tree per base struct, visiting keys in the TreeMap's sorted order, then adds
		// the testflow types and finally sorts and prunes the result against the search matcher.
		List<IDVTElementWrapper> result = new ArrayList<>();
		// buildTrees and addExtendedTestflowTypes fill this map during the call, so it must start
		// empty or nodes from the previous build would reappear.
		fPackageWrappers.clear();

		// The preferences are read once per build and then used by buildTrees and addLayer.
		fXvmBrowserViewGroupByPackage = PrefConst.getUVMBrowserViewGroupByPackage();
		fXvmBrowserViewPrependPackage = PrefConst.getUVMBrowserViewPrependPackage();

		// buildTrees adds each base struct to this set and hands a copy to every child, so a
		// recursion path sees only its own ancestors plus the base structs already expanded.
		HashSet<IRfBaseElement> visited = new HashSet<>();
		for (String baseComponent : UVM_BASE_STRUCTS.keySet()) {
			List<RfStruct> baseStructs = rfProject.getStructsWithPrefix(1, baseComponent);
			if (baseStructs == null || baseStructs.isEmpty()) {
				continue;
			}

			for (RfStruct struct : baseStructs) {
				// For example, a struct named any_env outside package main is not treated as the
				// any_env base.
				if (struct == null || !UVM_BASE_PACKAGES.get(baseComponent).equals(struct.getPackageName())) {
					continue;
				}
				// For a base struct, buildTrees writes its category nodes into fPackageWrappers
				// and returns null, so the return value is not needed here.
				buildTrees(visited, struct, componentsStringMatcher, updateJob, null, rfProject);
			}
		}

		addExtendedTestflowTypes(rfProject);

		// When grouping by package is off, every key is null and the category nodes appear at top
		// level without a package node; otherwise there is one top-level node per package.
		if (fPackageWrappers.keySet().size() == 1 && fPackageWrappers.keySet().iterator().next() == null) {
			result = fPackageWrappers.get(null).getChildren();
		} else {
			result = new ArrayList<>(fPackageWrappers.values());
		}

		// sort based on label and filter non-matching elements
		IDVTElementWrapper root = new RfTreeElementWrapper("");
		root.addChildren(result);
		sortAndFilter(root, componentsStringMatcher, false);

		return root.getChildren() == null ? new ArrayList<IDVTElementWrapper>() : root.getChildren();
	}


	/**
	 * Returns whether w is kept. Without a matcher everything is kept and sorted. A node whose
	 * label matches is marked with the MATCH attribute "*", and matched is passed down so that all
	 * descendants of a matching node survive. An inner node survives only if some child survived,
	 * and non-surviving children are removed through the iterator. For example, searching "mon"
	 * keeps the whole Monitors category but keeps only the path to my_mon under Agents.
	 */
	private boolean sortAndFilter(IDVTElementWrapper w, StringMatcher matcher, boolean matched) {
		boolean iMatch;
		// search result filter
		if (matcher != null) {
			iMatch = ViewsUtils.matchCamelCaseOrRegex(matcher, fComponentsLabelProvider.getText(w));
			if (iMatch) {
				w.setAdditionalInfo(IDVTElementWrapper.Attribute.MATCH, "*");
			}
			matched = matched || iMatch;
		} else {
			matched = true;
		}
		// A leaf survives if it or any ancestor matched.
		if (w.getChildren() == null || w.getChildren().isEmpty()) {
			return matched;
		}

		boolean oneChildMatched = false;
		for (Iterator<IDVTElementWrapper> iterator = w.getChildren().iterator(); iterator.hasNext();) {
			IDVTElementWrapper c = iterator.next();
			boolean childMatched = sortAndFilter(c, matcher, matched);
			oneChildMatched = oneChildMatched || childMatched;
			if (!childMatched) {
				iterator.remove();
			}
		}
		// Children are sorted only after pruning, so the comparator never sees removed nodes.
		Collections.sort(w.getChildren(), new HierarchyWrappersLexicalSorter());
		return oneChildMatched;
	}

	// Package grouping with merging
	class PkgCat {
		private RfStruct pkg;
		private String cat;

		public PkgCat(RfStruct pkg, String cat) {
			this.pkg = pkg;
			this.cat = cat;
		}

		@Override
		public int hashCode() {
			// Combines the same fields that equals compares, so equal keys hash alike.
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((cat == null) ? 0 : cat.hashCode());
			result = prime * result + ((pkg == null) ? 0 : pkg.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			PkgCat other = (PkgCat) obj;
			if (!getOuterType().equals(other.getOuterType())) {
				return false;
			}
			if (cat == null) {
				if (other.cat != null) {
					return false;
				}
			} else if (!cat.equals(other.cat)) {
				return false;
			}
			if (pkg == null) {
				if (other.pkg != null) {
					return false;
				}
			} else if (!pkg.equals(other.pkg)) {
				return false;
			}
			return true;
		}

		private EXVMBrowserViewContributor getOuterType() {
			return EXVMBrowserViewContributor.this;
		}

		@Override
		public String toString() {
			return pkg + "::" + cat;
		}
	}

	/**
	 * Maps a package struct to its top-level node, with a null key when grouping is off. Its
	 * children are category nodes, and HashMap accepts the null key.
	 */
	private Map<RfStruct, IDVTElementWrapper> fPackageWrappers = new HashMap<>();

	// package config preferences
	boolean fXvmBrowserViewGroupByPackage;
	/**
	 * Snapshot of the preferences taken at the start of getComponentsData.
	 */
	boolean fXvmBrowserViewPrependPackage;


	/**
	 * Def elements are checked first; the method returns null for elements of neither kind.
	 */
	private String getName(IRfBaseElement e) {
		if (e instanceof IRfDefElement) {
			return ((IRfDefElement) e).getName();
		}
		if (e instanceof IRfNamedElement) {
			return ((IRfNamedElement) e).getName();
		}
		return null;
	}

	/**
	 * Layers are checked before structs; any other element has no package and yields null.
	 */
	private String getPackageName(IRfBaseElement e) {
		if (e instanceof RfStructLayer) {
			return ((RfStructLayer) e).getPackageName();
		} else if (e instanceof RfStruct) {
			return ((RfStruct) e).getPackageName();
		}
		return null;
	}

	/**
	 * @param struct the struct for which the tree is built
	 * @return the trees for this struct, keyed by package and category, or null
	 */
	private Map<PkgCat, AbstractRfTreeElementWrapper> buildTrees(Set<IRfBaseElement> visited, IRfBaseElement struct,
			StringMatcher componentsStringMatcher, UpdateJob updateJob, String category, RfProject rfProject) {
		boolean isVirtualCategory = false;
		// A base struct sets the category from its own name; every other struct inherits the
		// category passed down by its parent call. For example, my_seq under any_sequence gets
		// Sequences.
		boolean isUVMCategory = UVM_BASE_STRUCTS.containsKey(getName(struct));
		if (isUVMCategory) {
			category = UVM_BASE_STRUCTS.get(getName(struct));
		}
		// A struct or layer below any_sequence whose struct is a virtual sequence is moved to the
		// Virtual Sequences category; any_sequence itself keeps Sequences.
		if (SEQUENCES.equals(category) && !ANY_SEQUENCE.equals(getName(struct))) {
			RfStruct elementStruct = null;
			if (struct instanceof RfStruct) {
				elementStruct = (RfStruct) struct;
			}
			if (struct instanceof RfStructLayer) {
				elementStruct = ((RfStructLayer) struct).getStruct();
			}
			if (elementStruct != null && elementStruct.isSequence() && elementStruct.isSequenceVirtual()) {
				category = VIRTUAL_SEQUENCES;
				isVirtualCategory = true;
			}
		}
		// A driver is virtual when it is the sequence driver of a recorded virtual sequence, which
		// relies on computeVirtualSequences having run.
		if (DRIVERS.equals(category) && !ANY_SEQUENCE_DRIVER.equals(getName(struct))) {
			RfStruct elementStruct = null;
			if (struct instanceof RfStruct) {
				elementStruct = (RfStruct) struct;
			}
			if (struct instanceof RfStructLayer) {
				elementStruct = ((RfStructLayer) struct).getStruct();
			}
			if (elementStruct != null && isDriverVirtual(elementStruct)) {
				category = VIRTUAL_DRIVERS;
				isVirtualCategory = true;
			}
		}
		// Only a base struct itself acts as a category root: its trees go to fPackageWrappers
		// instead of being returned. A layer never acts as a root, even when it carries a base
		// name.
		boolean isCategory = (struct instanceof RfStruct && isUVMCategory);
		// to be used for prepending context
		String packageName = getPackageName(struct);
		// When the package is not found, the label provider's default package is used; the
		// prepended text has the form "pkg::".
		RfStruct myPkg = rfProject.getPackage(packageName);
		if (myPkg == null)
			myPkg = EXVMBrowserViewLabelProvider.DEFAULT_PKG;
		String prependPkgText = myPkg == null ? "" : myPkg.getPackageName() + "::";
		// to be used for grouping
		RfStruct pkgGroup = null;
		// pkgGroup stays null unless grouping is on, so all keys share one package group when
		// grouping is off.
		if (fXvmBrowserViewGroupByPackage) {
			pkgGroup = myPkg;
		}

		Map<PkgCat, AbstractRfTreeElementWrapper> result = new HashMap<>();
		// A struct already on the current path is neither expanded again nor revisited; it becomes
		// a leaf marked with a recurrence node further down.
		boolean circularInheritance = visited.contains(struct);
		Collection<IRfBaseElement> children = getLikeOrWhenChildren(struct);
		if (children != null && !children.isEmpty() && !circularInheritance) {
			visited.add(struct);
			for (IRfBaseElement child : children) {
				// Each child gets its own copy of visited, so sibling branches do not affect each
				// other's cycle detection.
				Map<PkgCat, AbstractRfTreeElementWrapper> childTrees = buildTrees(new HashSet<>(visited), child, componentsStringMatcher, updateJob, category, rfProject);
				if (childTrees == null || childTrees.isEmpty()) {
					continue;
				}
				// reducing children
				AbstractRfTreeElementWrapper differentCategoryRoot = null; // created in case struct==category
				// Child trees are merged by key, giving one node per package and category in
				// result. An ordinary struct gets a wrapper of itself per key, so a struct whose
				// descendants fall into two packages appears under each. A category root gets a
				// dummy node labelled with its category, or a separate dummy root when the child's
				// key carries another category, such as Virtual Sequences under Sequences.
				for (Map.Entry<PkgCat, AbstractRfTreeElementWrapper> entry : childTrees.entrySet()) {
					PkgCat pkgCat = entry.getKey();
					AbstractRfTreeElementWrapper me = result.get(pkgCat);
					if (me == null) {
						if (isCategory) {
							if (category.equals(pkgCat.cat)) {
								me = new RfTreeElementWrapper(new RfDummyElement(rfProject, category));
							} else {
								differentCategoryRoot = new RfTreeElementWrapper(new RfDummyElement(rfProject, pkgCat.cat));
							}
						} else {
							me = new RfTreeElementWrapper(struct);
							if (fXvmBrowserViewPrependPackage) {
								me.setAdditionalInfo(IDVTElementWrapper.Attribute.PREPEND_TEXT, prependPkgText);
							}
							// if package group was forced here, no need to show package on this element
							if (pkgGroup != pkgCat.pkg) {
								me.setAdditionalInfo(IDVTElementWrapper.Attribute.OVR_OUTSIDE_PACKAGE, EMPTY_STRING);
							}
						}
						if (me != null) {
							result.put(pkgCat, me);
						} else {
							result.put(pkgCat, differentCategoryRoot);
						}
					}
					AbstractRfTreeElementWrapper anyEnvChild = null;
					Object rfElement = null;
					// For an ordinary struct the child's tree is attached under this struct's node
					// for that key.
					if (!isCategory) {
						if (me != null) {
							if (isVirtualCategory) {
								AbstractRfTreeElementWrapper categoryRoot = new RfTreeElementWrapper(
										new RfDummyElement(rfProject, category));
								categoryRoot.addChild(me);
								me.addChild(entry.getValue());
							} else {
								me.addChild(entry.getValue());
							}
						}
					} else if (me != null) {
						// A uvm_env that has descendants comes back as its own node; here its
						// children are lifted so the envs appear directly under Envs. A childless
						// uvm_env returns null further down and adds nothing.
						if (ENVS.equals(category) && (anyEnvChild = entry.getValue()) != null && (rfElement = anyEnvChild.getRfElement()) instanceof RfNamedElement && UVM_ENV.equals(((RfNamedElement) rfElement).getName())) {
							// dissolving uvm_env, add directly uvm_env's children
							me.addChildren(anyEnvChild.getChildren());
						} else {
							me.addChild(entry.getValue());
						}
					}
					// A child tree with a different category goes under the separate dummy root
					// created for that category.
					if (me == null && differentCategoryRoot != null) {
						differentCategoryRoot.addChild(entry.getValue());
					}
				}
				// On cancellation null is returned, and callers treat null as no trees.
				if (ViewsUtils.isCanceled(updateJob)) {
					return null;
				}
			}
			// An ordinary struct with children returns the merged trees here and is never added as
			// a bare leaf.
			if (!isCategory) {
				return result;
			}
		}
		// Each category node is attached to its package node, which is created on first use. If
		// that package already has a child with the same name, the children are merged into it
		// instead of adding a duplicate; the cast assumes every child of a package node wraps a
		// named element.
		if (isCategory) {
			for (Map.Entry<PkgCat, AbstractRfTreeElementWrapper> entry : result.entrySet()) {
				PkgCat pkgCat = entry.getKey();
				IDVTElementWrapper packWrapper = fPackageWrappers.get(pkgCat.pkg);
				if (packWrapper == null) {
					packWrapper = new RfTreeElementWrapper(pkgCat.pkg);
					fPackageWrappers.put(pkgCat.pkg, packWrapper);
				}
				// only merge into the category node with exactly the same name
				boolean added = false;
				if (packWrapper.getChildren() != null && !packWrapper.getChildren().isEmpty()) {
					for (IDVTElementWrapper child : packWrapper.getChildren()) {
						RfNamedElement rfElement = (RfNamedElement) child.getRfElement();
						if (rfElement.getName().equals(((RfNamedElement) entry.getValue().getRfElement()).getName())) {
							child.addChildren(entry.getValue().getChildren());
							added = true;
						}
					}
				}
				if (!added) {
					packWrapper.addChild(entry.getValue());
				}
			}
			// Returning null ensures the getComponentsData loop adds nothing further itself.
			return null;
		}

		// selects the non-builtin base UVM components
		if (struct instanceof RfStruct && ((RfStruct)struct).isPredefined()) {
			return null;
		}

		AbstractRfTreeElementWrapper me = new RfTreeElementWrapper(struct);
		if (fXvmBrowserViewPrependPackage) {
			me.setAdditionalInfo(IDVTElementWrapper.Attribute.PREPEND_TEXT, prependPkgText);
		}
		// GUI filter
		if (struct instanceof IRfDefElement && DVTNamedElementGUIFilterMatcher.filterElement(ViewSet.ViewName.UVM_BROWSER_CLASSES, (IRfDefElement) struct, () -> fComponentsLabelProvider.getText(me)) != DVTGUIFilterMatcher.GUIFilterResult.NOT_FILTERED) {
			// this was GUI filtered
			if (!fHasSearchedElementFiltered && ViewsUtils.matchCamelCaseOrRegex(componentsStringMatcher, fComponentsLabelProvider.getText(me))) {
				// The searched flag is raised only once and only when the hidden label would have
				// matched the search.
				fHasSearchedElementFiltered = true;
			}
			// Any GUI-filtered element is dropped; the flag lets the view report that items are
			// hidden.
			fHasGUIFilteredTree = true;
			return null;
		}
		// The same filter is applied to named elements; an element implementing both interfaces is
		// checked by both calls.
		if (struct instanceof IRfNamedElement && DVTNamedElementGUIFilterMatcher.filterElement(ViewSet.ViewName.UVM_BROWSER_CLASSES, (IRfNamedElement) struct, () -> fComponentsLabelProvider.getText(me)) != DVTGUIFilterMatcher.GUIFilterResult.NOT_FILTERED) {
			// this was GUI filtered
			if (!fHasSearchedElementFiltered && ViewsUtils.matchCamelCaseOrRegex(componentsStringMatcher, fComponentsLabelProvider.getText(me))) {
				fHasSearchedElementFiltered = true;
			}
			fHasGUIFilteredTree = true;
			return null;
		}
		// A leaf without a category has no node to be placed under.
		if (category == null) {
			return null;
		}

		// dissolving uvm_env
		if (struct instanceof RfStruct && UVM_ENV.equals(getName(struct))) {
			return null;
		}

		// get to this point - put this as a value of the UVM component node
		result.put(new PkgCat(pkgGroup, category), me);

		// A cycle is shown as a leaf holding a marker child, because the child loop was skipped
		// for it.
		if (circularInheritance) {
			me.addChild(new RfTreeElementWrapper(new RfDummyElement(rfProject, "[...recurrence detected]")));
			return result;
		}

		return result;
	}

	/**
	 * Collects the non-predefined structs that are virtual sequences; it is cleared first so
	 * results from earlier builds do not linger.
	 */
	private void computeVirtualSequences(RfProject rfProject) {
		virtualSequences.clear();
		List<RfStruct> structs = rfProject.getAllStructs();
		for (RfStruct struct : structs) {
			if (struct.isPredefined()) {
				continue;
			}
			if (!(struct.isSequence() && struct.isSequenceVirtual())) {
				continue;
			}
			virtualSequences.add(struct);
		}
	}

	/**
	 * Linear scan over the virtual sequences, comparing each sequence's driver with equals.
	 */
	private boolean isDriverVirtual(RfStruct driverStruct) {
		for (RfStruct virtualSequence : virtualSequences) {
			RfStruct virtualDriver = virtualSequence.getSequenceDriver();
			if (virtualDriver != null && virtualDriver.equals(driverStruct)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the children struct elements. Includes the struct layers that have a different determinant than the struct.
	 */
	private Collection<IRfBaseElement> getLikeOrWhenChildren(IRfBaseElement element) {
		// Non-structs, such as layers, have no children, so they end recursion as leaves. The
		// result holds one child per determinant: child structs are added first, and a layer whose
		// determinant is already present is skipped. For example, struct packet with a "when LONG
		// packet" layer gets one child for LONG.
		if (!(element instanceof RfStruct)) {
			return Collections.emptyList();
		}

		RfStruct struct = (RfStruct) element;
		Map<Determinant, IRfBaseElement> result = new HashMap<>();

		// first add children structs - every child has its specific determinant
		List<RfStruct> children = struct.getChildStructs();
		if (children != null) {
			for (RfStruct child : children) {
				result.put(child.getDeterminant(), child);
			}
		}

		// now add the extending layers that have a different determinat - every extend layer has a specific determinant
		List<RfDefElement> allLayers = struct.getLayers();
		for (RfDefElement layer : allLayers) {
			// skip the struct layers
			if (!(layer instanceof RfStructLayer) || ((RfStructLayer) layer).getDeterminant().equals(struct.getDeterminant())) {
				continue;
			}
			// skip the layers already added
			RfStructLayer structLayer = (RfStructLayer) layer;
			if (result.get(structLayer.getDeterminant()) != null) {
				continue;
			}
			// ignore the implicit layers
			if (structLayer.isImplicit()) {
				continue;
			}

			// If element extended by UVM
			RfStructLayer firstLayerOutsideMacroAndSequence = null;
			// For a struct counted as introduced by UVM, the child is the first layer of that
			// determinant outside macros. If no such layer exists the determinant is dropped,
			// except for vr_ad_reg, which keeps the layer itself.
			if (isElementIntroducedByUVM(struct)) {
				firstLayerOutsideMacroAndSequence = (RfStructLayer) getFirstLayerOutsideMacroAndSequence(struct, structLayer.getDeterminant());
				if (firstLayerOutsideMacroAndSequence == null && !VR_AD_REG.equals(struct.getName())) {
					// no layer outside a macro and it is not a vr_ad_reg
					continue;
				}
			}

			// instead of adding the struct layer, we'll add the first time the determinant element appeared outside of a
			// sequence
			if (firstLayerOutsideMacroAndSequence != null) {
				result.put(structLayer.getDeterminant(), firstLayerOutsideMacroAndSequence);
			}
			else {
				result.put(structLayer.getDeterminant(), structLayer);
			}
		}

		// return the result
		return result.values();
	}

	/**
	 * Scans the layers in getLayers order and returns the first one whose struct layer has the
	 * determinant, is not produced by a macro and is not implicit, or null if there is none.
	 * Non-struct layers are mapped to their struct layer for the determinant check.
	 */
	private RfDefElement getFirstLayerOutsideMacroAndSequence(RfNamedElement element, Determinant determinant) {
		List<RfDefElement> layers = element.getLayers();
		for (RfDefElement layer : layers) {
			RfStructLayer structLayer = (layer instanceof RfStructLayer) ? (RfStructLayer) layer : layer.getStructLayer();
			// if struct layer is of the determinant desired
			if (structLayer.getDeterminant().equals(determinant)) {

				// if layer introduced by macro
				if (layer.getStartInfo().virtOffset >= 0) {
					continue;
				}

				// if layer implicit
				if (layer.isImplicit()) {
					continue;
				}

				return layer;
			}
		}
		return null;
	}

	/**
	 * Each extension layer of a testflow type becomes a leaf under a category node such as Phases,
	 * keyed by package group, and these nodes are then appended to the package nodes. Unlike
	 * buildTrees, no merging with an existing same-named child takes place.
	 */
	private void addExtendedTestflowTypes(RfProject rfProject) {
		Map<PkgCat, AbstractRfTreeElementWrapper> result = new HashMap<>();
		for (Map.Entry<String, String> entry : TESTFLOW_TYPES.entrySet()) {

			String typeName = entry.getKey();
			RfType type = rfProject.getType(TESTFLOW_PKG, true, 2, typeName, -1);
			// The declaration is needed both for its package and to tell it apart from the
			// extension layers.
			if (type == null || type.hasNoLayers()) {
				continue;
			}

			List<RfDefElement> typeLayers = type.getLayers();
			if (typeLayers == null || typeLayers.isEmpty()) {
				continue;
			}

			RfDefElement typeDeclaration = type.getDeclaration();
			if (typeDeclaration == null) {
				continue;
			}

			for (RfDefElement typeLayer : typeLayers) {
				// Only extension layers are listed, never the declaration itself.
				if (typeLayer.equals(typeDeclaration)) {
					continue;
				}
				addLayer(rfProject, result, typeDeclaration, typeLayer, entry.getValue());
			}
		}
		if (result.isEmpty()) {
			return;
		}
		for (Map.Entry<PkgCat, AbstractRfTreeElementWrapper> entry : result.entrySet()) {
			PkgCat pkgCat = entry.getKey();
			IDVTElementWrapper packWrapper = fPackageWrappers.get(pkgCat.pkg);
			if (packWrapper == null) {
				packWrapper = new RfTreeElementWrapper(pkgCat.pkg);
				fPackageWrappers.put(pkgCat.pkg, packWrapper);
			}
			packWrapper.addChild(entry.getValue());
		}
	}

	/**
	 * The package comes from the type's declaration, so every extension is grouped and prefixed
	 * under the declaring package. The category node is created once per key and then reused.
	 */
	private void addLayer(RfProject rfProject, Map<PkgCat, AbstractRfTreeElementWrapper> result, RfDefElement typeDeclaration, RfDefElement typeLayer, String category) {
		// to be used for prepending context
		String packageName = typeDeclaration.getPackageName();
		RfStruct myPkg = rfProject.getPackage(packageName);
		if (myPkg == null)
			myPkg = EXVMBrowserViewLabelProvider.DEFAULT_PKG;
		String prependPkgText = myPkg == null ? "" : myPkg.getPackageName() + "::";
		// to be used for grouping
		RfStruct pkgGroup = null;
		if (fXvmBrowserViewGroupByPackage) {
			pkgGroup = myPkg;
		}

		PkgCat pkgCat = new PkgCat(pkgGroup, category);
		AbstractRfTreeElementWrapper me = result.get(pkgCat);
		// make node in tree
		if (me == null) {
			me = new RfTreeElementWrapper(new RfDummyElement(rfProject, category));
			result.put(pkgCat, me);
		}
		// add layer
		AbstractRfTreeElementWrapper child = new RfTreeElementWrapper(typeLayer);
		if (fXvmBrowserViewPrependPackage) {
			child.setAdditionalInfo(IDVTElementWrapper.Attribute.PREPEND_TEXT, prependPkgText);
		}
		me.addChild(child);
	}

	// -----------------------------------------------------------------------
	// Members data
	// -----------------------------------------------------------------------
	/**
	 * Gets members for the given struct and afterwards sorts the results.
	 * 
	 * @param project
	 * @param matcher
	 * @param struct
	 * @param targetDeterminat
	 * @param updateJob
	 * @return
	 */
	private List<IDVTElementWrapper> getSortedMembers(RfProject project, StringMatcher matcher, RfStruct struct, Determinant targetDeterminat, UpdateJob updateJob) {
		// With a matcher, only members whose plain name matches are kept, and cancellation returns
		// an empty list. Members are sorted by category and then by label in UVM-members mode or
		// when sorting by category; otherwise the lexical order from getMembersWrappers is kept.
		List<IDVTElementWrapper> membersWrappers = getMembersWrappers(struct, targetDeterminat, matcher, updateJob);
		List<IDVTElementWrapper> filteredMembers = new LinkedList<>();
		if (matcher != null) {
			for (IDVTElementWrapper treeElement : membersWrappers) {
				// check if the update job was canceled
				if (ViewsUtils.isCanceled(updateJob)) {
					return new ArrayList<>();
				}
				// showing only elements that match the filtering condition
				String name = EMPTY_STRING;
				// Elements of neither kind keep the empty name.
				if (treeElement.getRfElement() instanceof RfNamedElement) {
					name = ((RfNamedElement) treeElement.getRfElement()).getName();
				} else if (treeElement.getRfElement() instanceof RfDefElement) {
					name = ((RfDefElement) treeElement.getRfElement()).getName();
				}
				if (name != null && ViewsUtils.matchCamelCaseOrRegex(matcher, name)) {
					filteredMembers.add(treeElement);
				}
			}
			membersWrappers = filteredMembers;
		}
        if (PrefConst.getUVMBrowserViewShowUVMMembers() || PrefConst.getUVMBrowserViewSortByCategory()) {
            Collections.sort(membersWrappers, new CategoryComparator().thenComparing(
                    new LabelProviderWrapperComparator(fMembersLabelProvider, true)));
        }

		return membersWrappers;
	}

	private List<IDVTElementWrapper> getMembersWrappers(RfStruct struct, Determinant determinant, StringMatcher matcher, UpdateJob updateJob) {
		try {
			// The LinkedHashSet drops duplicates while keeping the order of insertion: fields,
			// then methods, then events.
			Collection<RfNamedElement> elements = new LinkedHashSet<>();
			ArrayList<IDVTElementWrapper> result = new ArrayList<>();

			if (struct == null || determinant == null) {
				return result;
			}

			String packageName = struct.getPackageName();
			RfProject rfProject = struct.getRfProject();
			if (rfProject == null) {
				return result;
			}

			// An empty determinant name stands for the struct's own determinant.
			if (EMPTY_STRING.equals(determinant.getName())) {
				determinant = struct.getDeterminant();
			}

			// UVM-members mode always includes inherited members and keeps only those that pass
			// isUVMElement. Fields are checked first so that scoreboardPorts is filled before
			// method names are tested against it.
			if (PrefConst.getUVMBrowserViewShowUVMMembers()) {
				List<RfField> fields = struct.getFields(packageName, determinant, true, 31);
				for (RfField field : fields) {
					// if the field has a layer of the given determinant and is a UVM element
					if (isUVMElement(field, struct, determinant, rfProject)) {
						elements.add(field);
					}
				}
				List<RfMethod> methods = struct.getMethods(packageName, determinant, true, 31);
				for (RfMethod method : methods) {
					// skip empty predefined methods
					if (method.isPredefined() && method.isEmpty()) {
						continue;
					}
					// if the method has a layer of the given determinant and is a UVM element
					if (isUVMElement(method, struct, determinant, rfProject)) {
						elements.add(method);
					}
				}
				List<RfEvent> events = struct.getEvents(packageName, determinant, true, 31);
				for (RfEvent event : events) {
					if (isUVMElement(event, struct, determinant, rfProject)) {
						elements.add(event);
					}
				}
			} else {
				// In normal mode inheritance follows the preference, and methods that a like
				// parent already declares are removed.
				boolean showInherited = PrefConst.getUVMBrowserViewShowAllInherited();
				elements.addAll(struct.getFields(packageName, determinant, showInherited, 31));

				List<RfMethod> methods = struct.getMethods(packageName, determinant, showInherited, 31);
				// eliminate the methods that were declared in a like parent
				methods = THViewUtil.INSTANCE.filterElementsDeclaredInLikeParent(methods, struct);
				elements.addAll(methods);

				elements.addAll(struct.getEvents(packageName, determinant, showInherited, 31));
				// must sort only if not sorting by category
				if (!PrefConst.getUVMBrowserViewSortByCategory()) {
					ArrayList<RfNamedElement> toSort = new ArrayList<>(elements);
					Collections.sort(toSort, new LexicalSorter());
					elements = toSort;
				}
			}

			return toWrappers(elements, determinant, matcher, updateJob);
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
			return new ArrayList<>();
		}

	}

	/**
	 * Returns true when the members-mode GUI filter matches the declaration's file or a file in
	 * its macro reparse stack. It returns false when the project, the declaration or its path is
	 * missing, and it depends on updateUVMMembersGUIFilter having run for the project.
	 */
	private boolean isElementIntroducedByUVM(RfNamedElement namedElement) {
		if (namedElement == null) {
			return false;
		}
		RfProject rfProject = namedElement.getRfProject();
		if (rfProject == null) {
			return false;
		}
		IProject project = rfProject.getProject();
		if (project == null) {
			return false;
		}
		RfDefElement declaration = namedElement.getDeclaration();
		if (declaration == null) {
			return false;
		}
		ParserPath parserPath = declaration.getParserPath();
		if (parserPath == null || parserPath.path == null) {
			return false;
		}
		// retrieve reparseParserPath based on reparse stack
		Set<String> reparseParserPaths = rfProject.computeFilesInMacroReparseStack(declaration);
		DVTGUIFilterMatcher.GUIFilterResult uvmFilterResult = DVTEUVMBrowserGUIFilterMatcher.filterElement(ViewSet.ViewName.UVM_BROWSER_MEMBERS, parserPath.path, reparseParserPaths, fUVMMembersModeGUIFilter, project);
		if (uvmFilterResult != DVTGUIFilterMatcher.GUIFilterResult.NOT_FILTERED) {
			return true;
		}
		return false;
	}

	/**
	 * Transforms the elements into wrappers and removes the filtered elements.
	 * 
	 * @param elements
	 * @param determinant
	 * @param matcher
	 * @param updateJob
	 * @return
	 */
	private List<IDVTElementWrapper> toWrappers(Collection<RfNamedElement> elements, Determinant determinant, StringMatcher matcher,
			UpdateJob updateJob) {
		List<IDVTElementWrapper> result = new ArrayList<>();
		// The preferences are read once per call instead of once per element.
		boolean uvmBrowserViewShowUVMMembers = PrefConst.getUVMBrowserViewShowUVMMembers();
		boolean uvmBrowserViewShowPredefined = PrefConst.getUVMBrowserViewShowPredefined();
		boolean uvmBrowserViewShowOnlyPublic = PrefConst.getUVMBrowserViewShowOnlyPublic();
		try {
			// process the method elements
			if (elements != null) {
				for (RfNamedElement namedElement : elements) {
					// check if the update job was canceled
					if (ViewsUtils.isCanceled(updateJob)) {
						return new ArrayList<>();
					}
					// The predefined and public filters apply only outside UVM-members mode. A
					// predefined element with no layers is hidden unless predefined members are
					// shown, in which case it is grayed.
					if (!uvmBrowserViewShowUVMMembers) {
						// filtering private / predefined elements
						if (!uvmBrowserViewShowPredefined && namedElement.isPredefined() && namedElement.hasNoLayers()) {
							continue;
						}
						if (uvmBrowserViewShowOnlyPublic && !namedElement.isPublic()) {
							continue;
						}
					}
					AbstractRfTreeElementWrapper wrapper=null;
					// Methods and events wrap their first non-macro layer for the determinant when
					// there is one, so the node refers to that layer; everything else wraps the
					// element itself.
					if (namedElement instanceof RfMethod || namedElement instanceof RfEvent) {
						// get first layer on element that is for this struct's determinant
						RfDefElement firstLayerOutsideMacroAndSequence = getFirstLayerOutsideMacroAndSequence(namedElement, determinant);
						if (firstLayerOutsideMacroAndSequence != null) {
							wrapper = new RfTreeElementWrapper(firstLayerOutsideMacroAndSequence, true);
						}
					}
					// if the wrapper was not created above
					if (wrapper == null) {
						wrapper = new RfTreeElementWrapper(namedElement, true);
					}
					// -----------------------------------------------------------------------
					// Filters
					// -----------------------------------------------------------------------
					if (!PrefConst.getUVMBrowserViewShowUVMMembers()) {
						// Captured in a final variable so that the lambda can reference it.
						AbstractRfTreeElementWrapper finalWrapper = wrapper;
						DVTGUIFilterMatcher.GUIFilterResult filterResult = DVTNamedElementGUIFilterMatcher.filterElement(ViewSet.ViewName.UVM_BROWSER_MEMBERS, namedElement, () -> fMembersLabelProvider.getText(finalWrapper));
						if (filterResult != DVTGUIFilterMatcher.GUIFilterResult.NOT_FILTERED) {
							// Elements hidden by a PREFERENCE result are dropped silently; any
							// other filter result also raises the view's hidden-item flags.
							if (filterResult != DVTGUIFilterMatcher.GUIFilterResult.PREFERENCE) {
								if (!fHasSearchedMemberFiltered && ViewsUtils.matchCamelCaseOrRegex(matcher, fComponentsLabelProvider.getText(finalWrapper))) {
									fHasSearchedMemberFiltered = true;
								}
								fHasGUIFilteredMembers = true;
							}
							continue;
						}
					}
					if (uvmBrowserViewShowPredefined && namedElement.isPredefined() && namedElement.hasNoLayers()) {
						// show it grayed
						wrapper.setGrayIcon(true);
					}

					result.add(wrapper);
				}
			}
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}

		return result;
	}

	/**
	 * Checks if the element is a UVM member of the given struct.
	 * 
	 * @param namedElement
	 * @return
	 */
	private boolean isUVMElement(RfNamedElement namedElement, RfStruct enclosingStruct, Determinant determinant, RfProject rfProject) {
		// make sure the element has a layer for a given determinant
		if (!hasLayerInChildOrSubtype(namedElement, determinant, rfProject)) {
			return false;
		}

		// if method or event
		if (namedElement instanceof RfMethod || namedElement instanceof RfEvent) {
			// Methods and events are judged by origin and name, fields by their type; any other
			// kind is rejected.
			return isUVMMethodOrEvent(namedElement, enclosingStruct, rfProject);
		}

		// if field
		if (namedElement instanceof RfField) {
			return isUVMField((RfField) namedElement, enclosingStruct, determinant, rfProject);
		}

		// if none of above
		return false;
	}

	/**
	 * Checks run in order: instance fields are accepted; then the type is unwrapped; non-named
	 * types are rejected; UVM-introduced types are accepted; non-struct types are rejected; ports
	 * are accepted; then accel proxies; and finally any type whose parent chain reaches a base
	 * struct name.
	 */
	private boolean isUVMField(RfField field, RfStruct enclosingStruct, Determinant determinant, RfProject rfProject) {
		// instance fields are always of UVM type
		if (field.isInstance()) {
			return true;
		}

		IRfNamedElement fieldType = field.getAssociatedType();
		if (fieldType == null) {
			return false;
		}

		// go through the list
		if (fieldType instanceof RfListType) {
			// Only one list level is unwrapped; for example, a list of my_agent is checked as
			// my_agent.
			fieldType = ((RfListType) fieldType).getAssociatedType();
		}

		// it can be an enumeration, a list or a primitive data type
		if (!(fieldType instanceof RfNamedElement)) {
			return false;
		}

		// check if it's a UVM extend
		if (isElementIntroducedByUVM((RfNamedElement) fieldType)) {
			return true;
		}

		// or if it's like a UVM class
		if (!(fieldType instanceof RfStruct)) {
			return false;
		}

		// if it's a port, it's of UVM type
		if (field.isPort()) {
			if (enclosingStruct.isLike(UVM_SCOREBOARD)) {
				RfDefElement fieldDeclaration;
				// A port declared through a scoreboard port macro is recorded so its predict and
				// reconstruct methods are accepted later; every other port is still accepted.
				if((fieldDeclaration=field.getDeclaration(true)) != null && fieldDeclaration.getReparseStack()!=null){
					for(ReparseElement re : fieldDeclaration.getReparseStack()){
						// remember the ports declared with a scoreboard port macro
						if(SCOREBOARD_PORT_MACRO_NAMES.contains(re.getName())){
							scoreboardPorts.add(field.getName());
							return true;
						}
					}
					return true;
				} else {
					return true;
				}
			} else {
				return true;
			}
		}

		RfStruct fieldTypeStruct = (RfStruct) fieldType;
		if (UVM_ACCEL.contains(fieldTypeStruct.getName())) {
			return true;
		}

		// Checking to see if the extended parents are native UVM types
		while (fieldTypeStruct != null) {
			if (UVM_BASE_STRUCTS.containsKey(fieldTypeStruct.getName())) {
				return true;
			}
			fieldTypeStruct = fieldTypeStruct.getParentStruct();
		}

		// not a UVM field
		return false;
	}

	private boolean isUVMMethodOrEvent(RfNamedElement element, RfStruct enclosingStruct, RfProject rfProject) {

		// Events pass only through the UVM-origin check; the name rules below apply to methods
		// alone.
		if (element == null || element.hasNoLayers()) {
			return false;
		}

		if (isElementIntroducedByUVM(element)) {
			return true;
		}

		if (element instanceof RfMethod) {
			String methodName = element.getName();
			if (methodName == null) {
				return false;
			}

			if (LOAD_AND_START_TEST.contains(methodName)) {
				return true;
			}
			boolean endsWith = false;

			// check if the enclosingStruct is a like of uvm_scoreboard
			if (enclosingStruct.isLike(UVM_SCOREBOARD)) {
				if (SCOREBOARD_METHODS.contains(methodName)) {
					return true;
				}
				// this is a scoreboard; accept the predict and reconstruct methods of its ports
				for (String suffix : SCOREBOARD_SUFFIXES) {
					// For example, with recorded port exp, method exp_predict ends with _predict,
					// substring(0, indexOf("_predict")) gives exp, and the method is accepted.
					endsWith = methodName.endsWith(suffix);
					if (endsWith && scoreboardPorts.contains(methodName.substring(0, methodName.indexOf(suffix)))) {
						return true;
					}
				}
			}

			if (enclosingStruct.isLike(ANY_SEQUENCE) && SEQUENCE_METHODS.contains(methodName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param element
	 * @param childDeterminant
	 * @param rfProject 
	 * @return true if the element has a layer of the given determinant that was not introduced by a UVM macro
	 */
	boolean hasLayerInChildOrSubtype(RfNamedElement element, Determinant childDeterminant, RfProject rfProject) {
		// Returns true for the first layer of the determinant that is not implicit and either lies
		// outside any macro or came from macros none of which counts as introduced by UVM. Macro
		// layers without a reparse stack are skipped.
		List<RfDefElement> layers = element.getLayers();
		if (layers == null || layers.isEmpty()) {
			return false;
		}
		for (RfDefElement layer : layers) {
			// verify that this is the layer we need
			if (!layer.getStructLayer().getDeterminant().equals(childDeterminant)) {
				continue;
			}
			if (layer.isImplicit()) {
				continue;
			}
			// handle non macro layers
			if (layer.getStartInfo().virtOffset < 0) {
				return true;
			}

			ReparseElement[] reparseStack = layer.getReparseStack();
			if (reparseStack == null) {
				continue;
			}

			boolean introducedByUVMMacro = false;
			for (ReparseElement reparseElement : reparseStack) {
				// if a scoreboard port macro was used then don't filter port declarations
				if ((element instanceof RfField && ((RfField) element).isPort() && SCOREBOARD_PORT_MACRO_NAMES.contains(reparseElement.getName()))) {
					continue;
				}
				// Macros are looked up by name and kind joined with an apostrophe.
				RfMacro macro = rfProject.getMacro(reparseElement.getName() + '\'' + reparseElement.getKind());
				if (macro != null && isElementIntroducedByUVM(macro)) {
					// this layer was introduced by a UVM macro
					introducedByUVMMacro = true;
					break;
				}
			}
			if (introducedByUVMMacro) {
				continue;
			}

			// here we have a layer introduced by a non-UVM macro
			return true;
		}

		return false;
	}

	@Override
	public boolean isSelectable(Object element, Object referenceData, StringMatcher matcher) {
		try {
			// sanity checks
			if (!(element instanceof AbstractRfTreeElementWrapper)) {
				return false;
			}
			// Only struct, struct-layer and scalar-type-layer nodes can be selected; category,
			// package and language nodes cannot.
			Object rfElement = ((IDVTElementWrapper) element).getRfElement();
			if (rfElement == null) {
				return false;
			}
			// base checks
			if (!(rfElement instanceof RfStruct) && !(rfElement instanceof RfStructLayer) && !(rfElement instanceof RfScalarTypeLayer)) {
				return false;
			}
			// get the label provider
			DVTBaseLabelProvider labelProvider = getLabelProvider(element);
			// filter based on reference data
			if (matcher != null) {
				// if matching only regular expressions is required
				return ViewsUtils.matchCamelCaseOrRegex(matcher, labelProvider.getText(element));

			} else if (referenceData instanceof UpdateViewEvent) {
				// if matching only label is required
				UpdateViewEvent event = (UpdateViewEvent) referenceData;
				// With an update event, the node is selected when its label equals the label of
				// the struct the event names; if that struct cannot be resolved, nothing is
				// selected.
				RfStruct hierarchyStruct = getStruct(event, (FullName) event.getEdtElementFullName());
				if (hierarchyStruct == null) {
					return false;
				}
				return labelProvider.getText(element).equals(
						labelProvider.getText(new RfTreeElementWrapper(hierarchyStruct)));

			} else if (!(referenceData instanceof AbstractRfTreeElementWrapper)) {
				// A reference that is neither an event nor a tree wrapper selects every eligible
				// node.
				return true;
			} else {
				// make the decision based on label provider text
				return labelProvider.getText(element).equals(labelProvider.getText(referenceData));
			}

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
			return false;
		}
	}

	// -----------------------------------------------------------------------
	// Others
	// -----------------------------------------------------------------------

	@Override
	public HistoryItem createHistoryItemForWrapper(IDVTElementWrapper wrapper, IProject project, int updateHistory) {
		try {
			if (!(wrapper instanceof AbstractRfTreeElementWrapper)) {
				return null;
			}
			AbstractRfTreeElementWrapper treeElementWrapper = (AbstractRfTreeElementWrapper) wrapper;
			Object namedElement = treeElementWrapper.getRfElement();
			if (namedElement == null) {
				return null;
			}

			// Only structs and layers produce a history item, with text such as "[demo] main ::
			// my_env". Any other element, or an exception, yields null.
			if (namedElement instanceof RfStruct) {
				RfStruct rfStruct = (RfStruct) namedElement;
				String text = new StringBuilder("[").append(project.getName()).append("] ")
						.append((rfStruct.getEnclosingScope() == null) ? EMPTY_STRING : rfStruct.getEnclosingScope().getName() + " :: ")
						.append(rfStruct.getName()).toString();

				return EQuickViewersUtil.getInstance().createViewUpdateEvent(EPluginConfig.getInstance(), text,
						rfStruct, project, rfStruct.getEnclosingScope(), false, updateHistory);
			} else if (namedElement instanceof RfStructLayer) {
				RfStructLayer rfStructLayer = (RfStructLayer) namedElement;
				String text = new StringBuilder("[").append(project.getName()).append("] ")
						.append((rfStructLayer.getEnclosingScope() == null) ? EMPTY_STRING : rfStructLayer.getEnclosingScope().getName() + " :: ")
						.append(rfStructLayer.getName()).toString();

				return EQuickViewersUtil.getInstance().createViewUpdateEvent(EPluginConfig.getInstance(), text,
						rfStructLayer, project, rfStructLayer.getEnclosingScope(), false, updateHistory);
			}

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}

		return null;
	}

	@Override
	public void overrideMethod(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper) {
		// Delegates to the shared override utility, which works on the selected tree node and
		// member.
		OverrideMethodsUtils.INSTANCE.overrideMethodFromView(hierarchyWrapper, memberWrapper);
	}

	@Override
	public boolean canShowOverrideMethodMenuEntry(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper) {
		return OverrideMethodsUtils.INSTANCE.canShowOverrideInView(hierarchyWrapper, memberWrapper);
	}

	/**
	 * The components provider is used for tree-node kinds such as structs, layers, dummies, the
	 * language node and scalar-type layers. The members provider is used otherwise, including when
	 * the input is not a LabelProviderInput or has no wrapper.
	 */
	@Override
	public DVTBaseLabelProvider getLabelProvider(Object wrapper) {
		Object labelWrapper = null;
		if (wrapper instanceof LabelProviderInput) {
			labelWrapper = ((LabelProviderInput) wrapper).getWrapper();
		}
		if (labelWrapper != null) {
			Object element = ((IDVTElementWrapper) labelWrapper).getRfElement();
			if ((element instanceof RfStruct) || (element instanceof RfStructLayer) || (element instanceof RfDummyElement)
					|| (element instanceof ELanguageElement) || (element instanceof RfScalarTypeLayer)) {
				return fComponentsLabelProvider;
			}
		}
		return fMembersLabelProvider;
	}
}
