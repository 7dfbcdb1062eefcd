// Stand-in for the e base plug-in's Rf model of e code: one parsed .e file: its package, imports, top-level layers
// and the actions found in its method bodies.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfDefContainer;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.EModuleInfo;

public class RfModule extends RfNamedElement implements IRfFileDef, IRfScopeElement, IRfDefContainer<RfDefElement> {
    private final IFile fFile;
    private final ParserPath fParserPath;
    private final int fIndex;
    private String fPackageName = "main";
    private boolean fExplicitPackage;
    private boolean fDefinedInTest;
    private EModuleInfo fModuleInfo = new EModuleInfo(null);
    private final List<ImportFilePath> fImportedFilePaths = new ArrayList<>();
    private final List<RfDefElement> fChildren = new ArrayList<>();
    private final List<RfCheckThat> fCheckThatActions = new ArrayList<>();
    private final List<RfAssert> fAssertActions = new ArrayList<>();
    private final List<RfOVMMessage> fMessageActions = new ArrayList<>();

    public RfModule(RfProject rfProject, IFile file, ParserPath parserPath, int index) {
        super(rfProject, file != null ? file.getName() : new java.io.File(parserPath.path).getName());
        fFile = file;
        fParserPath = parserPath;
        fIndex = index;
    }

    @Override
    public RfModule getModule() {
        return this;
    }

    @Override
    public int getLine() {
        return 1;
    }

    @Override
    public ParserPath getParserPath() {
        return fParserPath;
    }

    /** load-order index in the project */
    public int getIndex() {
        return fIndex;
    }

    public IFile getFile() {
        return fFile;
    }

    public void setPackageName(String packageName) {
        fPackageName = packageName;
        fExplicitPackage = true;
    }

    @Override
    public String getPackageName() {
        return fPackageName;
    }

    public boolean isExplicitPackage() {
        return fExplicitPackage;
    }

    public void setDefinedInTest(boolean definedInTest) {
        fDefinedInTest = definedInTest;
    }

    public boolean isDefinedInTest() {
        return fDefinedInTest;
    }

    public void setModuleInfo(EModuleInfo moduleInfo) {
        fModuleInfo = moduleInfo;
    }

    public EModuleInfo getModuleInfo() {
        return fModuleInfo;
    }

    /** the key of RfProject.getModuleInfo */
    public ParserPath getModuleReference() {
        return fParserPath;
    }

    public List<ImportFilePath> getImportedFilePaths() {
        return fImportedFilePaths;
    }

    /** the top-level layers, in source order */
    @Override
    public List<RfDefElement> getChildren() {
        return fChildren;
    }

    public List<RfCheckThat> getCheckThatActions() {
        return fCheckThatActions;
    }

    public List<RfAssert> getAssertActions() {
        return fAssertActions;
    }

    public List<RfOVMMessage> getMessageActions() {
        return fMessageActions;
    }

    /** the innermost layer holding the offset (or the line when offset < 0) that is a scope, else this file */
    public IRfScopeElement getScope(int line, int offset) {
        IRfScopeElement scope = this;
        for (List<RfDefElement> layers = fChildren; layers != null; ) {
            List<RfDefElement> inner = null;
            for (RfDefElement layer : layers)
                if (offset >= 0 ? layer.containsOffset(offset) : layer.getStartLine() <= line && line <= layer.getEndLine()) {
                    if (layer instanceof IRfScopeElement)
                        scope = (IRfScopeElement) layer;
                    inner = layer.getChildren();
                    break;
                }
            layers = inner;
        }
        return scope;
    }

    @Override
    public LanguageKind getLanguageKind() {
        return LanguageKind.E;
    }

    @Override
    public Object getAdapter(Class<?> adapter) {
        return fFile != null && adapter.isInstance(fFile) && IResource.class.isAssignableFrom(adapter) ? fFile : null;
    }

    @Override
    public IRfScopeElement getEnclosingScope() {
        return null;
    }
}
