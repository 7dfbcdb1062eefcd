/*
 * Stand-in for the e base plug-in's language descriptor: what the e base framework asks the e plug-in for.
 */
package ro.evvono.edt.base.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.codetemplates.ITemplateEditorUI;
import ro.evvono.dvt.ui.editor.formatter.preferences.CFPreferences;
import ro.evvono.dvt.utils.DVTPair;
import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.edt.base.model.indexer.IdentifierIndexerEBase;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.model.reflection.semantic.ISemanticErrorsManager;
import ro.evvono.edt.base.model.reflection.views.AbstractCallHierarchyTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.ui.editor.IEStyle;
import ro.evvono.edt.base.ui.namechecker.AbstractNameCheckerWarningsManager;

public interface IEPluginConfig {

    AbstractRfManager getRfManager();

    AbstractEModelManager getModelManager();

    ISemanticErrorsManager getSemanticErrorManager();

    AbstractNameCheckerWarningsManager getNameCheckerWarningsManager();

    Class<? extends IdentifierIndexerEBase> getIndexerClass();

    /** The licence feature of the language. */
    String feature();

    LanguageKind getLanguageKind();

    String getNature();

    AbstractUIPlugin getPlugin();

    String getTopPathPrefix();

    CFPreferences getFormattingPreferences();

    IEStyle getEStyle();

    DVTPair<String, String> getSpecadorFormatting(IRfNamedElement element, String comment, IProject project,
            IAdaptable editor);

    AbstractRfTreeElementWrapper createElementTreeWrapper();

    AbstractRfTreeElementWrapper createElementTreeWrapper(Object element);

    AbstractRfTreeElementWrapper createElementTreeWrapper(Object element, boolean generic);

    String getPluginID();

    IPreferenceStore getCombinedPreferenceStore();

    ITemplateEditorUI getTemplateEditor();

    String getPersistentMarkerID();

    String getMacroMarkerID();

    String getEditorID();

    IEReparseListener getSyntaxErrorManager();

    AbstractCallHierarchyTreeElementWrapper createCallHierarchyElementTreeWrapper(Object element, String tag,
            AbstractCallHierarchyTreeElementWrapper.WrapperKind wrapperKind, IProject project);

    AbstractCallHierarchyTreeElementWrapper createCallHierarchyElementTreeWrapper(
            AbstractCallHierarchyTreeElementWrapper container);
}
