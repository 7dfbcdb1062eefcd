// Stand-in for the e base plug-in's e editor: a DVT text editor whose source viewer partitions and colours e code
// (ESourceViewerConfiguration), whose preference store adds the plug-in's store to the editors' one, and which
// refreshes the e style's tokens and the colouring when a highlighting preference changes.
package ro.evvono.edt.base.ui.editor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfProject;

public abstract class AbstractEEditor extends DVTEditor {
    public AbstractEEditor() {
        super();
    }

    /** Editors on a given document are opened by the host; this stand-in edits file inputs only. */
    public AbstractEEditor(IDocument document) {
        super();
    }

    public abstract IEPluginConfig getPluginConfig();

    public abstract String getEditorID();

    public abstract LanguageKind getLanguageKind();

    public abstract String getCodePartition();

    @Override
    protected void initializeEditor() {
        super.initializeEditor();
        setPreferenceStore(new ChainedPreferenceStore(new IPreferenceStore[] {
                getPluginConfig().getPlugin().getPreferenceStore(), EditorsUI.getPreferenceStore() }));
        setSourceViewerConfiguration(new ESourceViewerConfiguration(getPluginConfig(), this));
    }

    @Override
    protected boolean affectsTextPresentation(PropertyChangeEvent event) {
        return event.getProperty().startsWith("highlight") || super.affectsTextPresentation(event);
    }

    @Override
    protected void handlePreferenceStoreChanged(PropertyChangeEvent event) {
        if (event.getProperty().startsWith("highlight")) {
            getPluginConfig().getEStyle().updateTokens();
        }
        super.handlePreferenceStoreChanged(event);
    }

    /** The Rf project of the edited file's project. */
    public RfProject getRfProject() {
        return getPluginConfig().getRfManager().getRfProject(getProject());
    }
}
