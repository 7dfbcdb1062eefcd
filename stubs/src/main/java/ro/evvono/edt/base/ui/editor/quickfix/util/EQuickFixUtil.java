// Stand-in for the e base plug-in's quick-fix engine. The e semantic checker that would attach fixes to problems
// is not part of this build, so no fix is known: the proposals are those the caller already collected.
package ro.evvono.edt.base.ui.editor.quickfix.util;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.edt.base.core.IEPluginConfig;

public class EQuickFixUtil {
    private static final EQuickFixUtil fInstance = new EQuickFixUtil();

    public static EQuickFixUtil getInstance() {
        return fInstance;
    }

    public List<ICompletionProposal> getProposalsByKind(IEPluginConfig config, int quickFixKind, boolean isHierarchical,
            IMarker marker, ITextViewer viewer, IRfScopeElement scope, int offset, Position position, String elementName,
            List<ICompletionProposal> proposals, boolean addAll, IProgressMonitor monitor) {
        return proposals;
    }
}
