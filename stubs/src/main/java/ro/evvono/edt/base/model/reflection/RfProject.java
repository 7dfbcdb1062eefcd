// Stand-in for the e base plug-in's Rf model of e code: the e model of one project: its modules in load order,
// the named types (predefined ones included), packages and macros; filled by the e parser stand-in.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.IDocument;

import ro.evvono.dvt.buildconfig.BCFileInstance;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.EModuleInfo;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedScalar;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;
import ro.evvono.edt.base.model.reflection.semantic.RfSemanticError;
import ro.evvono.etools.eparser.EToolsException;

public class RfProject implements IRfSingleLangProject, IRfScopeElement {
    /** the package of the predefined types */
    public static final String PREDEFINED_PACKAGE = "main";

    private final IProject fProject;
    private final List<RfModule> fModules = new ArrayList<>();
    private final Map<String, RfType> fTypes = new LinkedHashMap<>();
    private final Map<String, RfStruct> fPackages = new LinkedHashMap<>();
    private final List<RfMacro> fMacros = new ArrayList<>();
    private final List<EToolsException> fTasks = new ArrayList<>();
    private final Map<String, Collection<RfSemanticError>> fSemanticErrors = new LinkedHashMap<>();
    private final Set<ParserPath> fTestFiles = new LinkedHashSet<>();
    private long fLastFullBuildDuration;
    private IEPluginConfig fPluginConfig;
    /** the file the predefined elements are reported in (not a module of the project) */
    private final RfModule fLibraryModule = new RfModule(this, null, new ParserPath("e_core.e"), -1);

    public RfProject(IProject project) {
        fProject = project;
        String[][] structs = { { "any_struct", null }, { "any_unit", "any_struct" }, { "global", "any_unit" },
                { "sys", "any_unit" }, { "any_sequence_item", "any_struct" }, { "any_sequence", "any_sequence_item" },
                { "any_sequence_driver", "any_unit" }, { "any_env", "any_unit" }, { "any_port", "any_unit" },
                { "any_simple_port", "any_port" }, { "any_event_port", "any_port" }, { "any_buffer_port", "any_port" },
                { "any_method_port", "any_port" }, { "simple_port", "any_simple_port" },
                { "event_port", "any_event_port" }, { "buffer_port", "any_buffer_port" }, { "method_port", "any_method_port" },
                { "interface_port", "any_port" }, { "uvm_env", "any_env" }, { "uvm_agent", "any_unit" },
                { "uvm_monitor", "any_unit" }, { "uvm_bfm", "any_unit" }, { "uvm_collector", "any_unit" },
                { "uvm_signal_map", "any_unit" }, { "uvm_scoreboard", "any_unit" } };
        for (String[] struct : structs)
            addType(new RfPredefinedStruct(this, struct[0], !"any_struct".equals(struct[0]) && !"any_sequence_item".equals(struct[0])
                    && !"any_sequence".equals(struct[0]), struct[1]));
        for (String scalar : new String[] { "int", "uint", "bool", "bit", "byte", "nibble", "string", "time", "real" })
            addType(new RfPredefinedScalar(this, scalar, false));
        RfPredefinedScalar messageTag = new RfPredefinedScalar(this, "message_tag", true);
        messageTag.addEnum(new RfEnum(this, "NORMAL", messageTag, null));
        addType(messageTag);
    }

    @Override
    public IProject getProject() {
        return fProject;
    }

    @Override
    public String getName() {
        return fProject == null ? "" : fProject.getName();
    }

    public void setPluginConfig(IEPluginConfig pluginConfig) {
        fPluginConfig = pluginConfig;
    }

    public IEPluginConfig getPluginConfig() {
        return fPluginConfig;
    }

    // ---- filled by the parser

    public void addModule(RfModule module) {
        fModules.add(module);
    }

    public void addType(RfType type) {
        if (type.isPredefined()) {
            type.setPackageName(PREDEFINED_PACKAGE);
            getOrCreatePackage(PREDEFINED_PACKAGE);
        }
        fTypes.put(type.getName(), type);
    }

    public void addMacro(RfMacro macro) {
        fMacros.add(macro);
    }

    public RfStruct getOrCreatePackage(String name) {
        return fPackages.computeIfAbsent(name, key -> RfStruct.createPackage(this, key));
    }

    public List<EToolsException> getTasks() {
        return fTasks;
    }

    /** semantic errors by file path */
    public Map<String, Collection<RfSemanticError>> getSemanticErrors() {
        return fSemanticErrors;
    }

    public void addSemanticError(RfSemanticError error) {
        fSemanticErrors.computeIfAbsent(error.getFilePath(), key -> new ArrayList<>()).add(error);
    }

    public void setLastFullBuildDuration(long duration) {
        fLastFullBuildDuration = duration;
    }

    public long getLastFullBuildDuration() {
        return fLastFullBuildDuration;
    }

    // ---- modules

    public RfModule getLibraryModule() {
        return fLibraryModule;
    }

    public List<RfModule> getAllModules() {
        return fModules;
    }

    public RfModule[] getImportedModules() {
        return fModules.toArray(new RfModule[0]);
    }

    public RfModule getModule(ParserPath parserPath) {
        for (RfModule module : fModules)
            if (module.getParserPath().equals(parserPath))
                return module;
        return null;
    }

    public RfModule getModule(IFile file) {
        if (file == null)
            return null;
        for (RfModule module : fModules)
            if (file.equals(module.getFile()))
                return module;
        return file.getLocation() == null ? null : getModule(new ParserPath(file.getLocation().toOSString()));
    }

    public IRfFileDef getFile(IResource resource) {
        return resource instanceof IFile ? getModule((IFile) resource) : null;
    }

    public EModuleInfo getModuleInfo(ParserPath moduleReference) {
        RfModule module = getModule(moduleReference);
        return module == null ? null : module.getModuleInfo();
    }

    /** marks the test files (CompilationUnitProperties.testFiles()) */
    public void setTestFiles(Collection<ParserPath> testFiles) {
        fTestFiles.clear();
        fTestFiles.addAll(testFiles);
        for (RfModule module : fModules)
            module.setDefinedInTest(fTestFiles.contains(module.getParserPath()));
    }

    public Collection<RfModule> getAllTests() {
        List<RfModule> tests = new ArrayList<>();
        for (RfModule module : fModules)
            if (module.isDefinedInTest())
                tests.add(module);
        return tests;
    }

    /** the module and all modules it imports, transitively */
    private Set<ParserPath> importClosure(ParserPath start) {
        Set<ParserPath> closure = new HashSet<>();
        List<ParserPath> todo = new ArrayList<>(Collections.singletonList(start));
        while (!todo.isEmpty()) {
            ParserPath path = todo.remove(todo.size() - 1);
            RfModule module = getModule(path);
            if (closure.add(path) && module != null)
                for (ImportFilePath imported : module.getImportedFilePaths())
                    todo.add(new ParserPath(imported.getResolvedPath().toOSString()));
        }
        return closure;
    }

    /** the test files that load the module */
    public Set<ParserPath> getTestFilesForModule(ParserPath modulePath) {
        Set<ParserPath> tests = new LinkedHashSet<>();
        for (ParserPath test : fTestFiles)
            if (importClosure(test).contains(modulePath))
                tests.add(test);
        return tests;
    }

    /** both files are loaded by one test, or neither is loaded by a test */
    public boolean importedBySameTest(ParserPath first, ParserPath second) {
        Set<ParserPath> firstTests = getTestFilesForModule(first);
        Set<ParserPath> secondTests = getTestFilesForModule(second);
        if (firstTests.isEmpty() || secondTests.isEmpty())
            return true;
        firstTests.retainAll(secondTests);
        return !firstTests.isEmpty();
    }

    // ---- types

    public RfType findType(String name) {
        return fTypes.get(name);
    }

    public List<RfType> getAllTypesList() {
        return new ArrayList<>(fTypes.values());
    }

    /** kind 1: a struct or unit, 2: a scalar type, other: any type */
    public RfType getType(String packageName, boolean includeImplicit, int kind, String name, int offset) {
        RfType type = fTypes.get(name);
        if (kind == 1 && !(type instanceof RfStruct) || kind == 2 && !(type instanceof RfScalarType))
            return null;
        return type;
    }

    public List<RfNamedElement> getAllTypes(boolean includePredefined, boolean includeImplicit) {
        List<RfNamedElement> types = new ArrayList<>();
        for (RfType type : fTypes.values())
            if (includePredefined || !type.isPredefined())
                types.add(type);
        return types;
    }

    public List<RfStruct> getAllStructs() {
        List<RfStruct> structs = new ArrayList<>();
        for (RfType type : fTypes.values())
            if (type instanceof RfStruct)
                structs.add((RfStruct) type);
        return structs;
    }

    /** mode 1: the structs named prefix, 2: those starting with prefix */
    public List<RfStruct> getStructsWithPrefix(int mode, String prefix) {
        List<RfStruct> structs = new ArrayList<>();
        for (RfStruct struct : getAllStructs())
            if (mode == 1 ? struct.getName().equals(prefix) : struct.getName().startsWith(prefix))
                structs.add(struct);
        return structs;
    }

    public RfStruct getPackage(String name) {
        return fPackages.get(name);
    }

    public Collection<RfStruct> getAllPackages() {
        return new ArrayList<>(fPackages.values());
    }

    // ---- macros

    public List<RfMacro> getAllMacros(boolean includePredefined, boolean includeImplicit) {
        return fMacros;
    }

    /** by "name'kind" */
    public RfMacro getMacro(String key) {
        for (RfMacro macro : fMacros)
            if (macro.getKey().equals(key))
                return macro;
        return null;
    }

    /** the files of the macros a layer was expanded from: none, the stand-in expands no macros */
    public Set<String> computeFilesInMacroReparseStack(RfDefElement layer) {
        return new HashSet<>();
    }

    // ---- host hooks the stand-in has no use for

    public void restoreInvocationsInfo(Object scope, Object monitor, Map<String, BCFileInstance> unitFiles) {
    }

    public void addInactiveCodeInfos(ParserPath parserPath, IDocument document) {
    }

    public void clean() {
        fModules.clear();
        fMacros.clear();
        fTasks.clear();
        fSemanticErrors.clear();
        fTypes.values().removeIf(type -> !type.isPredefined());
        fPackages.clear();
    }
}
