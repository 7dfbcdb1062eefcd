package ro.evvono.edt.ovmcompliance.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

import ro.evvono.edt.ovmcompliance.XVMModeUtils;

/**
 * The input of the compliance report editor: a project and an xvm mode (OVM or UVM).
 * Two inputs for the same project and mode are equal, so an open report is found again.
 */
public class OVMComplianceReportInput implements IEditorInput {

	/**
	 * The project may be null; exists, getName, equals and hashCode each handle that case.
	 */
	private IProject fProject;
	private int fXVMMode;

	public OVMComplianceReportInput(IProject project, int aXVMMode) {
		fProject = project;
		fXVMMode = aXVMMode;
	}

	public IProject getProject() {
		return fProject;
	}

	public int getXVMMode() {
		return fXVMMode;
	}

	@Override
	public boolean exists() {
		return fProject != null && fProject.exists();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return XVMModeUtils.getWizardImageDescriptor(fXVMMode);
	}

	@Override
	public String getName() {
		// With no project the name is the title followed by " - " and nothing after it.
		return XVMModeUtils.getTitle(fXVMMode) + " - " + (fProject == null ? "" : fProject.getName());
	}

	@Override
	public IPersistableElement getPersistable() {
		// the report is opened only by the compliance review flow, it is not restored
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Class.isInstance(null) is false, so with no project nothing adapts.
		if (adapter.isInstance(fProject)) {
			return adapter.cast(fProject);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OVMComplianceReportInput)) {
			return false;
		}
		OVMComplianceReportInput other = (OVMComplianceReportInput) obj;
		// Equality uses the same two fields as hashCode below; keep them in step.
		return fXVMMode == other.fXVMMode && (fProject == null ? other.fProject == null : fProject.equals(other.fProject));
	}

	@Override
	public int hashCode() {
		return 31 * (fProject == null ? 0 : fProject.hashCode()) + fXVMMode;
	}
}
