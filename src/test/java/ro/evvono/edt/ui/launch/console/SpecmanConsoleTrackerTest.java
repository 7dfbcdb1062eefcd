package ro.evvono.edt.ui.launch.console;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.Document;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IPatternMatchListener;
import org.eclipse.ui.console.PatternMatchEvent;
import org.junit.jupiter.api.Test;

import ro.evvono.dvt.externaltools.ExternalToolsConfiguration;
import ro.evvono.dvt.externaltools.ExternalToolsModelManager;
import ro.evvono.edt.externaltools.SpecmanProjectFixture;
import ro.evvono.edt.launch.SpecmanLaunchConfigurationDelegate;

/** The tracker links the e module a Specman error reports to the project's file. */
class SpecmanConsoleTrackerTest {

    @Test
    void linksTheModuleOfASpecmanError() throws Exception {
        // The configuration sets specman_path to e, and only top.e lies in e, so @top has a file
        // and @nowhere has none.
        try (SpecmanProjectFixture fixture = new SpecmanProjectFixture("specman_path = e\n", "e/top.e")) {
            String output = "*** Error: No such variable 'cnt'.\n                at line 12 in @top\n"
                    + "*** Warning: unknown at line 3 in @nowhere\n";
            IOConsole console = mock(IOConsole.class);
            when(console.getDocument()).thenReturn(new Document(output));
            // This registers the console with the fixture's project before connect, so the tracker
            // can map the console to that project.
            ExternalToolsModelManager.getInstance().setProcessConsole(console, fixture.fProject,
                    new ExternalToolsConfiguration(), null, 1, fixture.fFolder.getPath());
            SpecmanConsoleTracker tracker = new SpecmanConsoleTracker();
            tracker.connect(console);
            Matcher matcher = Pattern.compile(tracker.getPattern()).matcher(output);
            assertTrue(matcher.find() && output.substring(matcher.start()).startsWith(tracker.getLineQualifier()));
            // The event takes an offset and a length into the console document, as the console's
            // match job would report them.
            tracker.matchFound(new PatternMatchEvent(console, matcher.start(), matcher.end() - matcher.start()));
            // The link covers only the module name: "@top" is 4 characters, starting where it sits
            // in the output.
            verify(console).addHyperlink(any(IHyperlink.class), eq(output.indexOf("@top")), eq(4));
            // a module the project does not hold gets no link
            assertTrue(matcher.find());
            // The second match is the Warning line, whose module @nowhere is in no folder of the
            // project.
            tracker.matchFound(new PatternMatchEvent(console, matcher.start(), matcher.end() - matcher.start()));
            // This is still the one link from @top; the second match added none.
            verify(console, times(1)).addHyperlink(any(IHyperlink.class), anyInt(), anyInt());
        }
    }

    @Test
    void linksTheLinesALaunchPrintsAtOnce() throws Exception {
        try (SpecmanProjectFixture fixture = new SpecmanProjectFixture("specman_path = e\n", "e/top.e", "e/env.e")) {
            String output = "at line 12 in @top\nat line 3 in @env\n";
            IOConsole console = mock(IOConsole.class);
            when(console.getDocument()).thenReturn(new Document(output));
            // the console's match job scans the output already there as soon as the tracker is added
            doAnswer(call -> {
                // The listener handed over is the tracker that setListeners builds for the
                // project.
                IPatternMatchListener tracker = call.getArgument(0);
                tracker.connect(console);
                Matcher matcher = Pattern.compile(tracker.getPattern()).matcher(output);
                while (matcher.find()) {
                    tracker.matchFound(new PatternMatchEvent(console, matcher.start(), matcher.end() - matcher.start()));
                }
                return null;
            }).when(console).addPatternMatchListener(any());
            // what the launch runs behind the licence check once the process's console is there
            Method setListeners = SpecmanLaunchConfigurationDelegate.class.getDeclaredMethod("setListeners",
                    IProject.class, IOConsole.class);
            setListeners.setAccessible(true);
            setListeners.invoke(new SpecmanLaunchConfigurationDelegate(), fixture.fProject, console);
            // There is one link per line, so both lines already printed were linked when the
            // tracker was added.
            verify(console, times(2)).addHyperlink(any(IHyperlink.class), anyInt(), anyInt());
        }
    }
}
