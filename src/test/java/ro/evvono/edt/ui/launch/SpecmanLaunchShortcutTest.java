package ro.evvono.edt.ui.launch;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** Run As on an e file: the shortcut makes the Specman configuration (run in the project folder), then reuses it. */
class SpecmanLaunchShortcutTest {

    @Test
    void createsThenReusesTheTestConfiguration() throws Exception {
        IProject project = mock(IProject.class);
        when(project.getName()).thenReturn("chip");
        when(project.getLocation()).thenReturn(new Path("/ws/chip"));
        IFile file = mock(IFile.class);
        when(file.getProject()).thenReturn(project);
        when(file.getName()).thenReturn("top.e");
        when(file.getLocation()).thenReturn(new Path("/ws/chip/top.e"));
        ILaunchManager manager = mock(ILaunchManager.class);
        ILaunchConfigurationType type = mock(ILaunchConfigurationType.class);
        ILaunchConfigurationWorkingCopy copy = mock(ILaunchConfigurationWorkingCopy.class);
        ILaunchConfiguration saved = mock(ILaunchConfiguration.class);
        DebugPlugin debug = mock(DebugPlugin.class);
        when(debug.getLaunchManager()).thenReturn(manager);
        when(manager.getLaunchConfigurationType("ro.evvono.edt.launch.SpecmanConfigurationType")).thenReturn(type);
        // With no configurations of the type yet, the first launch has to create one.
        when(manager.getLaunchConfigurations(type)).thenReturn(new ILaunchConfiguration[0]);
        when(manager.generateUniqueLaunchConfigurationNameFrom("top.e")).thenReturn("top.e");
        // A null container makes the new configuration a local one.
        when(type.newInstance(null, "top.e")).thenReturn(copy);
        // The saved configuration, not the working copy, is what gets launched.
        when(copy.doSave()).thenReturn(saved);
        // Under the static mock, DebugUITools.launch does nothing and is only verified.
        try (MockedStatic<DebugPlugin> debugPlugin = mockStatic(DebugPlugin.class);
                MockedStatic<DebugUITools> debugUI = mockStatic(DebugUITools.class)) {
            debugPlugin.when(DebugPlugin::getDefault).thenReturn(debug);
            new SpecmanLaunchShortcut().launch(new StructuredSelection(file), "run");
            verify(copy).setAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", "chip");
            verify(copy).setAttribute("ro.evvono.edt.launch.TEST_ATTR", "/ws/chip/top.e");
            // The working directory is the project location, not the file's folder.
            verify(copy).setAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", "/ws/chip");
            debugUI.verify(() -> DebugUITools.launch(saved, "run"));

            ILaunchConfiguration existing = mock(ILaunchConfiguration.class);
            // Other attributes read as empty, so only the test path and the project decide whether
            // this configuration matches.
            when(existing.getAttribute(anyString(), anyString())).thenReturn("");
            when(existing.getAttribute("ro.evvono.edt.launch.TEST_ATTR", "")).thenReturn("/ws/chip/top.e");
            when(existing.getAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", "")).thenReturn("chip");
            // The second launch finds one configuration for this test and project.
            when(manager.getLaunchConfigurations(type)).thenReturn(new ILaunchConfiguration[] { existing });
            new SpecmanLaunchShortcut().launch(new StructuredSelection(file), "run");
            debugUI.verify(() -> DebugUITools.launch(existing, "run"));
            // No further configuration is made under a derived name.
            verify(type, never()).newInstance(null, "top.e (1)");
        }
    }
}
