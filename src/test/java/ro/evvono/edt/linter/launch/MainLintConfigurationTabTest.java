package ro.evvono.edt.linter.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** The e Lint Main tab on a real Display (DISPLAY must be set), over a workspace holding only project "chip". */
class MainLintConfigurationTabTest {

    /**
     * These keys must match the attributes the tab and the delegate read; the delegate test reuses
     * them.
     */
    static final String PROJECT = "ro.evvono.dvt.linter.launch.project";
    static final String KIND = "ro.evvono.dvt.linter.launch.ruleset-kind";
    static final String FIRST_EDIT = "ro.evvono.dvt.linter.launch.first-edit";

    private Shell fShell;
    private MockedStatic<ResourcesPlugin> fResources;
    private MainLintConfigurationTab fTab;

    @BeforeEach
    void setUp() {
        IWorkspace workspace = mock(IWorkspace.class);
        IWorkspaceRoot root = mock(IWorkspaceRoot.class);
        when(workspace.getRoot()).thenReturn(root);
        when(root.getProject(anyString())).thenAnswer(invocation -> {
            IProject project = mock(IProject.class);
            // Only existence is stubbed: the tab does not require the project to be open.
            when(project.exists()).thenReturn("chip".equals(invocation.getArgument(0)));
            return project;
        });
        // Closed after every test, since the next setUp registers it again on the same thread.
        fResources = mockStatic(ResourcesPlugin.class);
        fResources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
        // Display.getDefault creates the display on this thread when there is none, which needs
        // DISPLAY.
        fShell = new Shell(Display.getDefault());
        fTab = new MainLintConfigurationTab();
        // createControl builds the fields the tests read and set directly.
        fTab.createControl(fShell);
    }

    @AfterEach
    void tearDown() {
        fShell.dispose();
        fResources.close();
    }

    static ILaunchConfiguration configuration(String project, String kind, boolean firstEdit) throws CoreException {
        ILaunchConfiguration configuration = mock(ILaunchConfiguration.class);
        when(configuration.getAttribute(eq(PROJECT), anyString())).thenReturn(project);
        when(configuration.getAttribute(eq(KIND), anyString())).thenReturn(kind);
        when(configuration.getAttribute(eq(FIRST_EDIT), anyBoolean())).thenReturn(firstEdit);
        return configuration;
    }

    @Test
    void projectMustExistOrBeEmpty() throws CoreException {
        ILaunchConfiguration configuration = configuration("chip", "UVM Compliance", false);
        fTab.initializeFrom(configuration);
        assertEquals("UVM Compliance", fTab.fRulesetKindCombo.getText());
        assertTrue(fTab.isValid(configuration));

        // isValid checks the field's text, not the project stored in the configuration.
        fTab.fProjectField.setText("nochip");
        assertFalse(fTab.isValid(configuration));
        assertEquals("Project 'nochip' does not exist.", fTab.getErrorMessage());

        // A name with '/' gets its own message, distinct from a project that does not exist.
        fTab.fProjectField.setText("a/b");
        assertFalse(fTab.isValid(configuration));
        assertEquals("Project name 'a/b' not valid.", fTab.getErrorMessage());

        // An empty project is valid; the delegate then uses the selection.
        fTab.fProjectField.setText("");
        assertTrue(fTab.isValid(configuration));
    }

    @Test
    void unknownKindIsAskedForOnANewConfigurationAndAnErrorOnAnEditedOne() throws CoreException {
        // "Lint" is not one of the kinds.
        ILaunchConfiguration fresh = configuration("chip", "Lint", true);
        fTab.initializeFrom(fresh);
        assertFalse(fTab.isValid(fresh));
        // On a first edit an unknown kind is a prompt, not an error.
        assertNull(fTab.getErrorMessage());
        assertEquals("Please specify the ruleset kind you would like to use.", fTab.getMessage());

        // Only the first-edit flag differs, and the same kind is now an error.
        ILaunchConfiguration edited = configuration("chip", "Lint", false);
        assertFalse(fTab.isValid(edited));
        assertEquals("Ruleset kind is not valid.", fTab.getErrorMessage());
    }

    @Test
    void appliesProjectAndKindAndDropsFirstEditOnceTheUserEdits() throws CoreException {
        fTab.initializeFrom(configuration("chip", "OVM Compliance", true));
        ILaunchConfigurationWorkingCopy untouched = mock(ILaunchConfigurationWorkingCopy.class);
        // With nothing changed by the user, the first-edit flag is left in place.
        fTab.performApply(untouched);
        verify(untouched).setAttribute(PROJECT, "chip");
        verify(untouched).setAttribute(KIND, "OVM Compliance");
        // The cast selects the String overload, whose null value removes the attribute.
        verify(untouched, never()).setAttribute(eq(FIRST_EDIT), (String) isNull());

        // A blank project name is stored as null, which removes the attribute.
        fTab.fProjectField.setText("  ");
        fTab.fRulesetKindCombo.select(fTab.fRulesetKindCombo.indexOf("UVM Compliance"));
        ILaunchConfigurationWorkingCopy edited = mock(ILaunchConfigurationWorkingCopy.class);
        fTab.performApply(edited);
        verify(edited).setAttribute(PROJECT, (String) null);
        verify(edited).setAttribute(KIND, "UVM Compliance");
        // Any user edit drops the first-edit flag, so later checks report an unknown kind as an
        // error.
        verify(edited).setAttribute(FIRST_EDIT, (String) null);
    }
}
