/* Stand-in for the e base plug-in's base of the e contributor to the DVT Type Hierarchy view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;

import ro.evvono.edt.base.ui.editor.AbstractEEditor;

public abstract class AbstractETHViewContributor extends AbstractEViewContributor {

    protected abstract IDocument provideDocument(AbstractEEditor editor, IEditorInput editorInput);

    protected abstract boolean getTHViewShowSupertype();

    protected abstract boolean getTHViewShowSubtype();
}
