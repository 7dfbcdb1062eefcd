package ro.evvono.edt.ui.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** The Test tab of the Specman launch on a real Display (DISPLAY must be set), over a workspace with project "chip". */
class TestTabTest {

    static ILaunchConfiguration configuration(String project, String test, String directory) throws Exception {
        ILaunchConfiguration configuration = mock(ILaunchConfiguration.class);
        // Every attribute answers with the default passed in. The later stubs for the three keys
        // take precedence, because Mockito uses the most recent matching stub.
        when(configuration.getAttribute(anyString(), anyString())).thenAnswer(call -> call.getArgument(1));
        when(configuration.getAttribute(eq("ro.evvono.dvt.launch.PROJECT_ATTR"), anyString())).thenReturn(project);
        when(configuration.getAttribute(eq("ro.evvono.edt.launch.TEST_ATTR"), anyString())).thenReturn(test);
        when(configuration.getAttribute(eq("ro.evvono.dvt.launch.WORKING_DIRECTORY"), anyString())).thenReturn(directory);
        return configuration;
    }

    @Test
    void validatesAndAppliesTheTestSettings() throws Exception {
        // A real temporary folder lets the working-directory check pass. Its "run" subfolder does
        // not exist. test1.e is never created; it is found only through the workspace mock.
        File folder = Files.createTempDirectory("chip").toFile();
        String test = new File(folder, "test1.e").getPath();
        IWorkspace workspace = mock(IWorkspace.class);
        IWorkspaceRoot root = mock(IWorkspaceRoot.class);
        IProject chip = mock(IProject.class);
        IFile testFile = mock(IFile.class);
        when(workspace.getRoot()).thenReturn(root);
        // Every name is valid, so errors can come only from the existence checks.
        when(workspace.validateName(anyString(), anyInt())).thenReturn(Status.OK_STATUS);
        // Only "chip" exists. Any other name gets a fresh mock whose exists() is false.
        when(root.getProject(anyString())).thenAnswer(call -> "chip".equals(call.getArgument(0)) ? chip : mock(IProject.class));
        when(chip.exists()).thenReturn(true);
        when(testFile.getProject()).thenReturn(chip);
        when(testFile.exists()).thenReturn(true);
        // Only the test path maps to a workspace file; any other location gets null.
        when(root.getFileForLocation(any(IPath.class))).thenAnswer(call -> new Path(test).equals(call.getArgument(0)) ? testFile : null);
        // The shell needs a real Display and is disposed in finally even when an assertion fails.
        Shell shell = new Shell(Display.getDefault());
        try (MockedStatic<ResourcesPlugin> resources = mockStatic(ResourcesPlugin.class)) {
            resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
            TestTab tab = new TestTab();
            tab.createControl(shell);
            // Each row holds the project, the test, the working directory and the expected error.
            // Only one field is wrong per row.
            String[][] cases = { { "", test, folder.getPath(), "Project not specified." },
                    { "soc", test, folder.getPath(), "Project 'soc' does not exist." },
                    { "chip", folder + "/other.e", folder.getPath(), "Test '" + folder + "/other.e' not found in project 'chip'." },
                    { "chip", test, "", "Working directory not specified." },
                    { "chip", test, folder + "/run", "Working directory '" + folder + "/run' does not exist." } };
            for (String[] values : cases) {
                ILaunchConfiguration configuration = configuration(values[0], values[1], values[2]);
                // Controls are filled from the configuration before validation, since isValid
                // checks what the tab holds.
                tab.initializeFrom(configuration);
                assertFalse(tab.isValid(configuration));
                assertEquals(values[3], tab.getErrorMessage());
            }
            ILaunchConfiguration configuration = configuration("chip", test, folder.getPath());
            tab.initializeFrom(configuration);
            assertTrue(tab.isValid(configuration));
            assertNull(tab.getErrorMessage());
            ILaunchConfigurationWorkingCopy copy = mock(ILaunchConfigurationWorkingCopy.class);
            tab.performApply(copy);
            verify(copy).setAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", "chip");
            verify(copy).setAttribute("ro.evvono.edt.launch.TEST_ATTR", test);
            verify(copy).setAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", folder.getPath());
            // Attributes absent from the configuration are applied as the tab's defaults:
            // "specman" as executable and a null command.
            verify(copy).setAttribute("ro.evvono.edt.launch.SPECMAN_EXECUTABLE_ATTR", "specman");
            verify(copy).setAttribute("ro.evvono.edt.launch.COMMAND_ATTR", (String) null);
        } finally {
            shell.dispose();
        }
    }
}
