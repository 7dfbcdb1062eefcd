package ro.evvono.edt.linter.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** The delegate's refusals, before it hands the project to the compliance review (workspace: open project "chip"). */
class ELintLaunchConfigurationDelegateTest {

    /**
     * Only the name and the two attributes are stubbed; any other String attribute comes back
     * null.
     */
    static ILaunchConfiguration configuration(String project, String kind) throws CoreException {
        ILaunchConfiguration configuration = mock(ILaunchConfiguration.class);
        when(configuration.getName()).thenReturn("e Lint");
        when(configuration.getAttribute(eq(MainLintConfigurationTabTest.PROJECT), anyString())).thenReturn(project);
        when(configuration.getAttribute(eq(MainLintConfigurationTabTest.KIND), anyString())).thenReturn(kind);
        return configuration;
    }

    static String error(String project, String kind) throws CoreException {
        ILaunchConfiguration configuration = configuration(project, kind);
        CoreException e = assertThrows(CoreException.class,
                () -> new ELintLaunchConfigurationDelegate().launch(configuration, "run", null, null));
        // Every refusal carries status code 150.
        assertEquals(150, e.getStatus().getCode());
        return e.getStatus().getMessage();
    }

    @Test
    void refusesAMissingProjectAndABadKind() throws CoreException {
        IWorkspace workspace = mock(IWorkspace.class);
        IWorkspaceRoot root = mock(IWorkspaceRoot.class);
        when(workspace.getRoot()).thenReturn(root);
        // Each lookup returns a new mock; only "chip" exists and is open.
        when(root.getProject(anyString())).thenAnswer(invocation -> {
            IProject project = mock(IProject.class);
            boolean chip = "chip".equals(invocation.getArgument(0));
            when(project.exists()).thenReturn(chip);
            when(project.isOpen()).thenReturn(chip);
            return project;
        });
        // The mocked DebugUITools returns null from every static method, so no project is
        // selected.
        try (MockedStatic<ResourcesPlugin> resources = mockStatic(ResourcesPlugin.class);
                MockedStatic<DebugUITools> debugUI = mockStatic(DebugUITools.class)) {
            resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
            assertEquals("Project 'gone' does not exist or is not opened.", error("gone", "OVM Compliance"));
            // A blank name counts as empty.
            assertEquals("Project name is empty and no project is selected.", error(" ", "OVM Compliance"));
            // Spaces around the name are ignored, so the project check passes and the kind is
            // checked next.
            assertEquals("RulesetKind 'ovm' is not valid.", error(" chip ", "ovm"));
        }
    }
}
