/*
 * Shared part of the e plugin configuration that maps each IEPluginConfig query to an e
 * implementation, mostly a singleton from the e model, reflection, semantic, name-checking,
 * formatting and styling layers. Only two methods hold logic: getSpecadorFormatting checks its
 * inputs before delegating to the comment formatter, and getCombinedPreferenceStore and getPlugin
 * reach the running EDTPlugin. Tree wrapper factories return new RfTreeElementWrapper objects on
 * each call.
 */
package ro.evvono.edt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.comment.formatter.CommentFormatter;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.editor.formatter.preferences.CFPreferences;
import ro.evvono.dvt.utils.DVTPair;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.indexer.IdentifierIndexerEBase;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.model.reflection.semantic.ISemanticErrorsManager;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.ui.editor.IEStyle;
import ro.evvono.edt.base.ui.namechecker.AbstractNameCheckerWarningsManager;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.model.indexer.IdentifierIndexer;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.model.reflection.semantic.SemanticErrorsManager;
import ro.evvono.edt.ui.editor.EStyle;
import ro.evvono.edt.ui.editor.formatter.EFormattingPreferences;
import ro.evvono.edt.ui.namechecker.NameCheckerWarningsManager;

/**
 * Implementation of IEPluginConfig which provides the configuration for an e
 * plugin to be used with e-Tools in eclipse
 *
 *
 */
public abstract class EPluginConfigCommon implements IEPluginConfig {

    /**
     * Returns the same e reflection manager singleton that EBuildContributor uses to look up
     * project models.
     */
    @Override
    public AbstractRfManager getRfManager() {
        return RfManager.getInstance();
    }

    @Override
    public AbstractEModelManager getModelManager() {
        return EModelManager.getInstance();
    }

    @Override
    public ISemanticErrorsManager getSemanticErrorManager() {
        return SemanticErrorsManager.getInstance();
    }

    @Override
    public AbstractNameCheckerWarningsManager getNameCheckerWarningsManager() {
        return NameCheckerWarningsManager.getInstance();
    }

    /**
     * Returns the class rather than an instance, so the caller decides when to create indexers.
     */
    @Override
    public Class<? extends IdentifierIndexerEBase> getIndexerClass() {
        return IdentifierIndexer.class;
    }

    @Override
    public String feature() {
        // Same literal that EDTPlugin.stop passes on shutdown.
        return "F65";
    }

    @Override
    public LanguageKind getLanguageKind() {
        return LanguageKind.E;
    }

    @Override
    public String getNature() {
        // The nature ID that ENature is registered under.
        return EDTPluginCommon.NATURE_ID;
    }

    @Override
    public AbstractUIPlugin getPlugin() {
        // Null before the plugin is constructed and after EDTPlugin.stop has cleared its instance.
        return EDTPlugin.getDefault();
    }

    @Override
    public String getTopPathPrefix() {
        // Fixed prefix returned for top-level paths of this language.
        return "__edt__";
    }

    @Override
    public CFPreferences getFormattingPreferences() {
        return EFormattingPreferences.getInstance();
    }

    @Override
    public IEStyle getEStyle() {
        return EStyle.getInstance();
    }

    @Override
    public DVTPair<String, String> getSpecadorFormatting(IRfNamedElement element, String comment, IProject project,
            IAdaptable editor) {
        // Any null argument or an empty comment gives a pair of empty strings instead of calling
        // the formatter.
        if (element == null || comment == null || project == null || comment.isEmpty()) {
            return new DVTPair<String, String>("", "");
        }

        // Also catches a null editor, since instanceof is false for null, and any adaptable that
        // is not a text editor gets the same empty pair.
        if (!(editor instanceof ITextEditor)) {
            return new DVTPair<String, String>("", "");
        }

        ITextEditor textEditor = (ITextEditor) editor;

        // The formatter receives the comment, the element and the text editor; the project is used
        // only in the check above.
        return CommentFormatter.INSTANCE.format(comment, element, textEditor);
    }

    @Override
    public AbstractRfTreeElementWrapper createElementTreeWrapper() {
        return new RfTreeElementWrapper();
    }

    @Override
    public AbstractRfTreeElementWrapper createElementTreeWrapper(Object element) {
        // Each factory call returns a new wrapper; none are cached.
        return new RfTreeElementWrapper(element);
    }

    @Override
    public AbstractRfTreeElementWrapper createElementTreeWrapper(Object element, boolean generic) {
        return new RfTreeElementWrapper(element, generic);
    }

    @Override
    public String getPluginID() {
        return "ro.evvono.edt";
    }

    @Override
    public IPreferenceStore getCombinedPreferenceStore() {
        // Works only while EDTPlugin is constructed and not stopped, since getDefault returns null
        // otherwise; the chained store itself is cached inside EDTPlugin.
        return EDTPlugin.getDefault().getCombinedPreferenceStore();
    }
}
