/*
 * Produces quick-fix proposals for problem markers and finds the model scope at a file offset for
 * them. Building proposals is handed entirely to EQuickFixUtil with the E plugin config. Scope
 * lookup goes from the file's project through RfManager to the file's model, and gives null when
 * any step finds nothing.
 */
package ro.evvono.edt.ui.editor.quickfix;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.ui.editor.quickfix.ProblemsViewQuickFixGenerator;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.ui.editor.quickfix.util.EQuickFixUtil;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * E implementation for {@link ProblemsViewQuickFixGenerator}.
 * 
 */
public class EProblemsViewQuickFixGenerator extends ProblemsViewQuickFixGenerator {

  @Override
  public List<ICompletionProposal> getProposalsByKind(int quickFixKind, boolean isHierarchical, IMarker marker, ITextViewer viewer,
      IRfScopeElement scope, int offset,
      Position position, String elementName) {
    // A fresh empty list and a NullProgressMonitor are passed, so the work runs with no progress
    // reporting or cancellation. The literal true is forwarded unchanged.
    return EQuickFixUtil.getInstance().getProposalsByKind(EPluginConfig.getInstance(), quickFixKind, isHierarchical, marker, viewer, scope, offset,
        position,
        elementName, new ArrayList<>(), true, new NullProgressMonitor());
  }

  @Override
  public IRfScopeElement getRfScope(IResource file, int offset) {
    IProject project = file.getProject();
    if (project == null) {
      return null;
    }
    // A project with no E model in RfManager has no scopes to offer, so the lookup stops here.
    RfProject rfProject = RfManager.getInstance().getRfProject(project);
    if (rfProject == null) {
      return null;
    }

    IRfFileDef rfFileDef = rfProject.getFile(file);
    // Only files modelled as RfModule have scopes. Any other file kind, or a file missing from the
    // project model, yields null.
    if (rfFileDef != null && (rfFileDef instanceof RfModule)) {
      // The first argument is fixed at -1, so only the offset selects the scope.
      return ((RfModule) rfFileDef).getScope(-1, offset);
    }
    return null;
  }

}
