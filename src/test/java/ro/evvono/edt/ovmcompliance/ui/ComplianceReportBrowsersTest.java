package ro.evvono.edt.ovmcompliance.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

import ro.evvono.edt.ovmcompliance.IOVMComplianceCategory;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckBase;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckHit;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatistic;
import ro.evvono.edt.ovmcompliance.OVMComplianceBuilder;
import ro.evvono.edt.ovmcompliance.OVMComplianceTestProject;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;

/**
 * The UVM compliance report editor opened, behind the licence, on the xbus e project (parsed into the Rf model) and
 * shown on a real Display (DISPLAY must be set): its Checks and Statistics browsers and their properties dialogs.
 */
class ComplianceReportBrowsersTest {

    @TempDir
    Path fDir;

    private Shell fShell;
    private MockedStatic<ResourcesPlugin> fResources;
    private MockedStatic<PlatformUI> fPlatformUI;
    private OVMComplianceReport fReport;
    private ArrayList<IOVMComplianceCategory> fCategories;

    @BeforeEach
    void openReport() throws Exception {
        IProject project = new OVMComplianceTestProject(fDir).fProject; // also sets what OVMComplianceManager.run sets
        // A real Shell needs a Display, so the test cannot run without DISPLAY.
        fShell = new Shell(Display.getDefault());
        fShell.setSize(1200, 800);
        // Deep stubs make chained calls such as getWorkbench().getActiveWorkbenchWindow() return
        // mocks instead of null.
        fResources = mockStatic(ResourcesPlugin.class, RETURNS_DEEP_STUBS);
        fPlatformUI = mockStatic(PlatformUI.class, RETURNS_DEEP_STUBS);
        when(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).thenReturn(fShell);
        when(PlatformUI.getWorkbench().getDisplay()).thenReturn(Display.getDefault());

        OVMComplianceBuilder.getInstance().initializeOVMProject(project, XVMModeUtils.XVM_MODE_UVM).setPackageName("xbus"); // the wizard's page
        fReport = new OVMComplianceReport();
        fReport.init(mock(IEditorSite.class), new OVMComplianceReportInput(project, XVMModeUtils.XVM_MODE_UVM));
        fReport.createPartControl(fShell);
        fShell.layout(true, true);
        fCategories = fReport.getOVMInfoProvider().getCategories();
    }

    @AfterEach
    void closeReport() throws Exception {
        Job.getJobManager().join(OVMComplianceBuilder.getInstance(), null); // the settings saves
        fReport.dispose();
        fShell.dispose();
        // The static mocks are closed on every test; Mockito refuses a second static mock of a
        // class on a thread while one is still open.
        fPlatformUI.close();
        fResources.close();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class and not at its superclasses. A renamed
        // field fails only when the test runs.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    <T extends IOVMComplianceCheckBase> T find(String internalId) {
        // Checks are searched before statistics in each category, and the first matching internal
        // ID wins. A wrong T shows up as a ClassCastException at the caller.
        for (IOVMComplianceCategory category : fCategories) {
            List<IOVMComplianceCheckBase> all = new ArrayList<>(category.getChecks());
            all.addAll(category.getStatistics());
            for (IOVMComplianceCheckBase check : all) {
                if (check.getInternalId().equals(internalId)) {
                    @SuppressWarnings("unchecked")
                    T found = (T) check;
                    return found;
                }
            }
        }
        // An unknown ID fails the test with that ID as the message.
        throw new AssertionError(internalId);
    }

    String userProperties() throws Exception {
        // Waits for any pending save, so the text read reflects the last change.
        Job.getJobManager().join(OVMComplianceBuilder.getInstance(), null);
        return Files.readString(fDir.resolve(".dvt/.edt_uvm_e_properties_user"));
    }

    static void click(Button button) {
        // The selection is set first, so listeners that read getSelection see it as pressed. A
        // null event makes SWT create an empty one.
        button.setSelection(true);
        button.notifyListeners(SWT.Selection, null);
    }

    /**
     * Depth-first search. The first button whose text is exactly equal is returned, or null when
     * none matches.
     */
    static Button button(Control control, String text) {
        if (control instanceof Button && text.equals(((Button) control).getText())) {
            return (Button) control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Button found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void checkHitsAreListedInTheChecksTable() throws Exception {
        ChecksTreeBrowser browser = field(fReport, "fChecksTreeBrowser");
        IOVMComplianceCheck arac = find("ARAC"); // xbus_agent has a name field, xbus_slave_agent has none
        assertEquals(2, arac.getNofHits());
        assertEquals(1, arac.getNofPassed());
        TreeViewer tree = field(browser, "fTree");
        tree.setSelection(new StructuredSelection(arac), true);

        Table table = ((TableViewer) field(browser, "fChecksTable")).getTable();
        // One row for each hit, in the order of getHits.
        assertEquals(2, table.getItemCount());
        for (int i = 0; i < 2; i++) {
            IOVMComplianceCheckHit hit = arac.getHits().get(i);
            // Columns 1 to 3 hold the line, the file name and the details. Column 0 is not
            // checked.
            assertEquals(Integer.toString(hit.getLine()), table.getItem(i).getText(1));
            assertEquals("xbus_agent.e", table.getItem(i).getText(2));
            assertEquals(hit.getDetails(), table.getItem(i).getText(3));
        }
        assertEquals("Status: ERROR", ((Label) field(browser, "fCheckStatusText")).getText());
        assertEquals(arac.getUserId(true) + " [1/2]", tree.getTree().getSelection()[0].getText());
    }

    @Test
    void statisticDetailsShowItsStatusAndHits() throws Exception {
        StatisticsTreeBrowser browser = field(fReport, "fStatisticsTreeBrowser");
        IOVMComplianceStatistic items = find("SCVCI"); // cover item_done: items addr and data
        TreeViewer tree = field(browser, "fTree");
        tree.setSelection(new StructuredSelection(items), true);

        assertEquals("Status: ENABLED", ((Label) field(browser, "fStatisticStatusText")).getText());
        Table table = ((TableViewer) field(browser, "fStatisticsTable")).getTable();
        assertEquals(items.getHits().size(), table.getItemCount());
        assertEquals("xbus_agent.e", table.getItem(0).getText(2));
        // A statistic's label shows only its hit count in brackets.
        assertEquals(items.getUserId(true) + " [" + items.getNofHits() + "]", tree.getTree().getSelection()[0].getText());
        assertTrue(items.getNofHits() >= 2);
    }

    @Test
    void propertyChangesAreSaved() throws Exception {
        IOVMComplianceCheck arac = find("ARAC");
        ChecksTreeBrowser.CheckPropertiesDialog checkDialog = new ChecksTreeBrowser.CheckPropertiesDialog(arac);
        checkDialog.create();
        // Setting one SWT radio from code does not clear the others, so both sides of each pair
        // are set.
        checkDialog.fDisableRadio.setSelection(true);
        checkDialog.fEnableRadio.setSelection(false);
        checkDialog.fInfoRadio.setSelection(true);
        checkDialog.fErrorRadio.setSelection(false);
        // OK applies the choices and schedules the save. A check disabled this way loses its hits
        // at once.
        checkDialog.buttonPressed(IDialogConstants.OK_ID);
        assertFalse(arac.isEnabled());
        assertEquals(0, arac.getNofHits());
        String saved = userProperties();
        // The (?s) flag lets "." match line breaks anywhere in the file.
        assertTrue(saved.matches("(?s).*internal_ID=\"ARAC\" is_enabled=\"DISABLED\" status=\"NOTE\".*"), saved);

        IOVMComplianceStatistic items = find("SCVCI");
        StatisticsTreeBrowser.StatisticsPropertiesDialog statisticDialog = new StatisticsTreeBrowser.StatisticsPropertiesDialog(items);
        statisticDialog.create();
        statisticDialog.fDisableRadio.setSelection(true);
        statisticDialog.fEnableRadio.setSelection(false);
        statisticDialog.buttonPressed(IDialogConstants.OK_ID);
        assertFalse(items.isEnabled());
        assertTrue(userProperties().matches("(?s).*internal_ID=\"SCVCI\" is_enabled=\"DISABLED\".*"));

        statisticDialog = new StatisticsTreeBrowser.StatisticsPropertiesDialog(items);
        statisticDialog.create();
        // Restore works while the dialog is open. It re-enables the statistic and updates the
        // radios to match.
        click(button(statisticDialog.getShell(), Messages.OVMComplianceReport_Main_Page_Checks_Restore_Button));
        assertTrue(items.isEnabled());
        assertTrue(statisticDialog.fEnableRadio.getSelection());
        assertFalse(statisticDialog.fDisableRadio.getSelection());
        statisticDialog.close();
    }

    @Test
    void manualCheckStatusIsSavedAndSurvivesTheHideAutomaticFilter() throws Exception {
        ChecksTreeBrowser browser = field(fReport, "fChecksTreeBrowser");
        // The last manual check found is the one kept.
        IOVMComplianceManualCheck manual = null;
        for (IOVMComplianceCategory category : fCategories) {
            for (IOVMComplianceCheck check : category.getChecks()) {
                manual = check instanceof IOVMComplianceManualCheck ? (IOVMComplianceManualCheck) check : manual;
            }
        }
        assertNotNull(manual);
        TreeViewer tree = field(browser, "fTree");
        tree.setSelection(new StructuredSelection(manual), true);
        click(field(browser, "fMarkAsFailedButton"));
        assertEquals(IOVMComplianceManualCheck.STATUS_FAILED, manual.getStatus());
        String saved = userProperties();
        assertTrue(saved.contains("internal_ID=\"" + manual.getInternalId() + "\" is_enabled=\"ENABLED\" status=\"FAILED\""), saved);

        // restoring a manual check's defaults in its properties dialog (which has no severity)
        ChecksTreeBrowser.CheckPropertiesDialog dialog = new ChecksTreeBrowser.CheckPropertiesDialog(manual);
        dialog.create();
        // For a manual check, restoring defaults sets the status back to N_A.
        click(button(dialog.getShell(), Messages.OVMComplianceReport_Main_Page_Checks_Restore_Button));
        assertEquals(IOVMComplianceManualCheck.STATUS_N_A, manual.getStatus());
        dialog.close();

        click(field(browser, "fHideAutomaticButton"));
        // A TreeViewer creates child items only when they are expanded, so they are expanded
        // before they are read.
        tree.expandAll();
        List<String> shown = new ArrayList<>();
        for (TreeItem category : tree.getTree().getItems()) {
            for (TreeItem check : category.getItems()) {
                shown.add(check.getText());
            }
        }
        assertTrue(shown.contains(manual.getUserId(true) + " [Manual]"), shown.toString());
        // With automatic checks hidden, ARAC's "[1/2]" row is gone while the manual row stays.
        assertFalse(shown.contains(find("ARAC").getUserId(true) + " [1/2]"), shown.toString());
    }
}
