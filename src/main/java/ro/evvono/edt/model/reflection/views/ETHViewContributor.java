/*
 * Connects the E language to the type hierarchy view. It reports the E language kind and plugin
 * configuration and accepts only reflection tree wrappers. It gets an editor's document through
 * that editor's document provider, and it reads the supertype and subtype display flags from the
 * shared preference constants.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.preferences.PrefConst;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractETHViewContributor;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.base.ui.editor.AbstractEEditor;
import ro.evvono.edt.core.EPluginConfig;

/**
 * The type hierarchy view contributor for the e type hierarchy
 */
public class ETHViewContributor extends AbstractETHViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public boolean adaptsTo(Object adapted) {
		if (adapted instanceof RfTreeElementWrapper) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected IDocument provideDocument(AbstractEEditor editor,
			IEditorInput editorInput) {
		IDocumentProvider documentProvider = editor.getDocumentProvider();

		// An editor without a document provider gives null here instead of throwing a
		// NullPointerException, so callers must handle a null document.
		if (documentProvider == null) {
			return null;
		}

		// The provider looks up the document by the editor input it is given, not by the editor.
		return documentProvider.getDocument(editorInput);
	}

	/**
	 * Both display flags are read from the shared preference constants on every call, and this
	 * contributor keeps no copy of either one.
	 */
	@Override
	protected boolean getTHViewShowSupertype() {
		return PrefConst.getTHViewShowSupertype();
	}

	@Override
	protected boolean getTHViewShowSubtype() {
		return PrefConst.getTHViewShowSubtype();
	}

}
