package ro.evvono.edt.ovmcompliance;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

import ro.evvono.edt.ovmcompliance.ui.OVMComplianceReportInput;

/**
 * The start of the compliance review: a report already open for the project and mode is found again (by an equal
 * input) and activated; otherwise the licence check refuses (the stand-in always does).
 */
class OVMComplianceManagerTest {

	@Test
	void runActivatesTheOpenReportOfTheSameProjectAndMode() {
		// getProject returns the mock itself, so the project resolves to the same object.
		IProject project = mock(IProject.class);
		when(project.getProject()).thenReturn(project);
		IWorkbench workbench = mock(IWorkbench.class);
		IWorkbenchWindow window = mock(IWorkbenchWindow.class);
		IWorkbenchPage page = mock(IWorkbenchPage.class);
		when(workbench.getActiveWorkbenchWindow()).thenReturn(window);
		when(window.getActivePage()).thenReturn(page);
		IEditorPart report = mock(IEditorPart.class);
		// Stubbed with an equal input, not the same instance, so the lookup relies on
		// OVMComplianceReportInput equality for the same project and mode.
		when(page.findEditor(new OVMComplianceReportInput(project, XVMModeUtils.XVM_MODE_UVM))).thenReturn(report);
		// PlatformUI is mocked only inside this block; closing it restores the real static method.
		try (MockedStatic<PlatformUI> platformUI = mockStatic(PlatformUI.class)) {
			platformUI.when(PlatformUI::getWorkbench).thenReturn(workbench);

			// run answers false even when it found and activated the open report.
			assertFalse(OVMComplianceManager.getInstance().run(project, XVMModeUtils.XVM_MODE_UVM));
			verify(page).activate(report);

			// An OVM input does not match the stub, so findEditor gives null and nothing more is
			// activated. times(1) counts only the UVM activation.
			assertFalse(OVMComplianceManager.getInstance().run(project, XVMModeUtils.XVM_MODE_OVM));
			verify(page, times(1)).activate(any(IEditorPart.class));
		}
	}
}
