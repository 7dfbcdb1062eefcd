/*
 * Lazily created singleton that completes the shared e configuration with pieces specific to this
 * plugin: the template editor, marker and editor IDs, the syntax error manager and the
 * call-hierarchy wrapper factories. getInstance uses double-checked locking on a private lock
 * object, so all callers get one shared instance. The rest of the configuration is inherited from
 * EPluginConfigCommon.
 */
package ro.evvono.edt.core;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.codetemplates.ITemplateEditorUI;
import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.edt.base.model.reflection.views.AbstractCallHierarchyTreeElementWrapper;
import ro.evvono.edt.model.reflection.views.CallHierarchyTreeElementWrapper;
import ro.evvono.edt.templates.TemplateEditorUI;
import ro.evvono.edt.ui.syntaxerrors.SyntaxErrorsManager;

/**
 * Implementation of IEPluginConfig which provides the configuration for the e
 * plugin.
 *
 *
 */
public class EPluginConfig extends EPluginConfigCommon {

    /** Synchronization object for the singleton creation */
    private static final Object fSyncInstance = new Object();

    /** Instance of the singleton to return */
    private static volatile EPluginConfig fInstance;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private EPluginConfig() {
        //empty constructor hidden for singleton
    }

    /**
     * Get the instance of the singleton.
     *
     * @return the instance of the singleton.
     */
    public static EPluginConfig getInstance() {
        // Lock-free fast path once created; volatile makes a thread that sees a non-null reference
        // also see the fully constructed object.
        if (fInstance == null) {
            // lazily created under the lock
            synchronized (fSyncInstance) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and acquiring the lock.
                if (fInstance == null) {
                    fInstance = new EPluginConfig();
                }
            }
        }
        return fInstance;
    }

    @Override
    public ITemplateEditorUI getTemplateEditor() {
        return TemplateEditorUI.getDefault();
    }

    @Override
    public String getPersistentMarkerID() {
        // Same marker type literal that EBuildContributor and ENature pass when deleting markers.
        return "ro.evvono.edt.PersistentTaskMarker";
    }

    @Override
    public String getMacroMarkerID() {
        return "ro.evvono.edt.MacroExpansionMarker";
    }

    @Override
    public String getEditorID() {
        return "ro.evvono.edt.ui.editor.EEditor";
    }

    @Override
    public IEReparseListener getSyntaxErrorManager() {
        return SyntaxErrorsManager.getInstance();
    }

    @Override
    public String getPluginID() {
        // Equal to EDTPluginCommon.PLUGIN_ID and to the inherited value.
        return "ro.evvono.edt";
    }

    @Override
    public AbstractCallHierarchyTreeElementWrapper createCallHierarchyElementTreeWrapper(Object element, String tag,
            AbstractCallHierarchyTreeElementWrapper.WrapperKind wrapperKind, IProject project) {
        // The project is not a constructor argument, so it is set right after construction, before
        // the wrapper is returned.
        CallHierarchyTreeElementWrapper wrapper = new CallHierarchyTreeElementWrapper(element, tag, wrapperKind);
        wrapper.setProject(project);
        return wrapper;
    }

    @Override
    public AbstractCallHierarchyTreeElementWrapper createCallHierarchyElementTreeWrapper(AbstractCallHierarchyTreeElementWrapper container) {
        // Builds a wrapper from an existing container wrapper, with no separate project argument.
        return new CallHierarchyTreeElementWrapper(container);
    }
}
