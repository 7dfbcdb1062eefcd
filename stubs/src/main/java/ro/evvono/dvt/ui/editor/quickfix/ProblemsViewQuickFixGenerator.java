// Stand-in for the DVT platform's quick-fix generator of the Problems view: a marker resolution generator that
// asks the language for the scope of a problem marker and for the proposals of its quick-fix kind, and applies
// the chosen proposal to the file's document.
package ro.evvono.dvt.ui.editor.quickfix;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator2;

import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.startup.core.DVTLogger;

public abstract class ProblemsViewQuickFixGenerator implements IMarkerResolutionGenerator2 {
    /** Marker attribute holding the quick-fix kind of a problem. */
    public static final String QUICK_FIX_KIND = "quickFixKind";

    public abstract List<ICompletionProposal> getProposalsByKind(int quickFixKind, boolean isHierarchical, IMarker marker,
            ITextViewer viewer, IRfScopeElement scope, int offset, Position position, String elementName);

    public abstract IRfScopeElement getRfScope(IResource file, int offset);

    @Override
    public boolean hasResolutions(IMarker marker) {
        return marker.getAttribute(QUICK_FIX_KIND, -1) >= 0;
    }

    @Override
    public IMarkerResolution[] getResolutions(IMarker marker) {
        List<IMarkerResolution> resolutions = new ArrayList<IMarkerResolution>();
        int start = marker.getAttribute(IMarker.CHAR_START, -1);
        int end = marker.getAttribute(IMarker.CHAR_END, start);
        IRfScopeElement scope = getRfScope(marker.getResource(), start);
        Position position = new Position(Math.max(start, 0), Math.max(end - start, 0));
        List<ICompletionProposal> proposals = getProposalsByKind(marker.getAttribute(QUICK_FIX_KIND, -1), false, marker,
                null, scope, start, position, marker.getAttribute("elementName", null));
        if (proposals == null) {
            return new IMarkerResolution[0];
        }
        for (final ICompletionProposal proposal : proposals) {
            resolutions.add(new IMarkerResolution() {
                @Override
                public String getLabel() {
                    return proposal.getDisplayString();
                }

                @Override
                public void run(IMarker problem) {
                    ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
                    try {
                        manager.connect(problem.getResource().getFullPath(), LocationKind.IFILE, null);
                        ITextFileBuffer buffer = manager.getTextFileBuffer(problem.getResource().getFullPath(), LocationKind.IFILE);
                        IDocument document = buffer.getDocument();
                        proposal.apply(document);
                        buffer.commit(null, true);
                        manager.disconnect(problem.getResource().getFullPath(), LocationKind.IFILE, null);
                    } catch (Exception e) {
                        DVTLogger.INSTANCE.logError(e);
                    }
                }
            });
        }
        return resolutions.toArray(new IMarkerResolution[resolutions.size()]);
    }
}
