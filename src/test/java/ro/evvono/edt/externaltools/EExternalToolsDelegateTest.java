package ro.evvono.edt.externaltools;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The delegate maps the paths a tool prints to the project's files. */
class EExternalToolsDelegateTest {

    @Test
    void findsFilesByRelativePathSpecmanPathAndAbsolutePath() throws Exception {
        try (SpecmanProjectFixture fixture = new SpecmanProjectFixture("specman_path = vip:lib\n", "top.e",
                "lib/env/agent.e", "src/pkg/monitor.e")) {
            EExternalToolsDelegate delegate = EExternalToolsDelegate.getInstance();
            // on the Specman path (second entry): lib/env/agent.e
            assertSame(fixture.fFiles.get(1), delegate.getResource(fixture.fProject, "env/agent.e"));
            // not on the Specman path: found in the project by its relative path
            assertSame(fixture.fFiles.get(2), delegate.getResource(fixture.fProject, "pkg/monitor.e"));
            // An absolute location, as a tool prints it, is mapped through the workspace root's
            // location lookup.
            assertSame(fixture.fFiles.get(0), delegate.getResource(fixture.fProject, fixture.path("top.e")));
            // A path that is neither on the Specman path nor in the project gives null.
            assertNull(delegate.getResource(fixture.fProject, "pkg/driver.e"));
        }
    }
}
