// Stand-in for the DVT platform's file document provider: a text file document provider that keeps the
// language's document setup participant.
package ro.evvono.dvt.ui.editor;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

public class DVTFileDocumentProvider extends TextFileDocumentProvider {
    private IDocumentSetupParticipant fDocumentSetupParticipant;

    public void setDocumentSetupParticipant(IDocumentSetupParticipant participant) {
        fDocumentSetupParticipant = participant;
    }

    public IDocumentSetupParticipant getDocumentSetupParticipant() {
        return fDocumentSetupParticipant;
    }
}
