package ro.evvono.edt.externaltools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.externaltools.DVTProjectEnhancedDynamicVariableResolver;

/** ${specman_path}, ${specman_tops} and ${specman_tests} of the selected e project. */
class SpecmanVariableResolversTest {

    /**
     * Only the name is stubbed; it appears in the resolvers' error messages.
     */
    static IDynamicVariable variable(String name) {
        IDynamicVariable variable = mock(IDynamicVariable.class);
        when(variable.getName()).thenReturn(name);
        return variable;
    }

    @Test
    void resolveFromTheProjectSettings() throws Exception {
        try (SpecmanProjectFixture fixture = new SpecmanProjectFixture(
                "top = top.e env.e\ntest = tests/t1.e\nspecman_path = lib:/opt/vip\n", "top.e", "env.e", "tests/t1.e")) {
            IProject project = fixture.fProject;
            // The path is returned as written in the settings.
            assertEquals("lib:/opt/vip", new SpecmanPathVariableResolver() {
                @Override
                protected IProject getProject() {
                    return project;
                }
            }.resolveValue(variable("specman_path"), null));
            // Each top, in the order listed, becomes "loa <absolute path>;", then the loaded tops
            // are saved once: top.e and env.e give two loads and one save.
            assertEquals("loa " + fixture.path("top.e") + ";loa " + fixture.path("env.e") + ";save top.esv;",
                    new SpecmanTopsVariableResolver() {
                        @Override
                        protected IProject getProject() {
                            return project;
                        }
                    }.resolveValue(variable("specman_tops"), null));
            // Tests first restore the saved top.esv, then load each test file.
            assertEquals("res top.esv; loa " + fixture.path("tests/t1.e") + ";", new SpecmanTestsVariableResolver() {
                @Override
                protected IProject getProject() {
                    return project;
                }
            }.resolveValue(variable("specman_tests"), null));
        }
    }

    @Test
    void errorWithoutASelectedProject() {
        // Without an override, getProject finds no selected project here.
        DVTProjectEnhancedDynamicVariableResolver[] resolvers = { new SpecmanPathVariableResolver(),
                new SpecmanTopsVariableResolver(), new SpecmanTestsVariableResolver() };
        for (IDynamicVariableResolver resolver : resolvers) {
            CoreException error = assertThrows(CoreException.class,
                    () -> resolver.resolveValue(variable("specman_x"), null));
            assertEquals("Cannot resolve ${specman_x}: unable to infer project.", error.getStatus().getMessage());
            // The status carries the plugin id ro.evvono.dvt, not an edt one.
            assertEquals("ro.evvono.dvt", error.getStatus().getPlugin());
        }
    }

    @Test
    void errorOnAClosedProject() {
        // isAccessible is not stubbed, so the mock returns false and the project counts as closed.
        IProject closed = mock(IProject.class);
        when(closed.getName()).thenReturn("chip");
        CoreException error = assertThrows(CoreException.class, () -> new SpecmanTopsVariableResolver() {
            @Override
            protected IProject getProject() {
                return closed;
            }
        }.resolveValue(variable("specman_tops"), null));
        assertEquals("Cannot resolve ${specman_tops}: project chip is not accessible.", error.getStatus().getMessage());
    }
}
