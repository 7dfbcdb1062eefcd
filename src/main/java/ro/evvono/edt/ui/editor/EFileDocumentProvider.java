/*
 * Wraps a plain TextFileDocumentProvider in a ForwardingDocumentProvider that runs the e setup
 * participant under the "__e_partitioning" partitioning, the name EEditorCommon reports as its
 * code partition.
 */
package ro.evvono.edt.ui.editor;

import org.eclipse.ui.editors.text.ForwardingDocumentProvider;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.texteditor.IDocumentProvider;

import ro.evvono.dvt.ui.editor.DVTFileDocumentProvider;

/**
 * Document provider that applies the e partitioning through a
 * {@link ForwardingDocumentProvider}.
 */
public class EFileDocumentProvider extends DVTFileDocumentProvider {
	public EFileDocumentProvider() {
		IDocumentProvider parentProvider;
		parentProvider = new TextFileDocumentProvider();
		// Set first because the next statement reads it back through getDocumentSetupParticipant.
		setDocumentSetupParticipant(new EDocumentSetupParticipant());
		parentProvider = new ForwardingDocumentProvider(
				"__e_partitioning", //$NON-NLS-1$
				getDocumentSetupParticipant(), parentProvider);
		setParentDocumentProvider(parentProvider);
	}
}
