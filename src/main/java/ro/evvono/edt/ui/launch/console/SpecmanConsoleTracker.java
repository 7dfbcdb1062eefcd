package ro.evvono.edt.ui.launch.console;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.console.PatternMatchEvent;
import org.eclipse.ui.console.TextConsole;

import ro.evvono.dvt.externaltools.ExternalToolsModelManager;
import ro.evvono.dvt.externaltools.IConsoleScanListener;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.externaltools.EExternalToolsDelegate;

/**
 * Scans the output of a Specman process for the e file and line its messages report
 * ("at line 12 in @module" or "at line 12 in file.e") and links them to the file, opened at that line.
 */
public class SpecmanConsoleTracker implements IConsoleScanListener {

    private static final Pattern LOCATION = Pattern.compile("at line (\\d+) in (?:file )?(@?)([\\w./\\\\~$+-]+)");

    private TextConsole fConsole;

    @Override
    public String getPattern() {
        return LOCATION.pattern();
    }

    @Override
    public int getCompilerFlags() {
        return 0;
    }

    @Override
    public String getLineQualifier() {
        // Only lines holding this text are tried against the pattern.
        return "at line";
    }

    @Override
    public void connect(TextConsole console) {
        fConsole = console;
    }

    @Override
    public void disconnect() {
        fConsole = null;
    }

    @Override
    public void matchFound(PatternMatchEvent event) {
        // Read once, so a disconnect during the scan cannot change the console between its uses.
        TextConsole console = fConsole;
        IProject project = ExternalToolsModelManager.getInstance().getProject(console);
        if (project == null) {
            return;
        }
        try {
            // The event gives only offset and length, so the matched text is matched again to get
            // the groups.
            Matcher matcher = LOCATION.matcher(console.getDocument().get(event.getOffset(), event.getLength()));
            if (!matcher.find()) {
                return;
            }
            final int line = Integer.parseInt(matcher.group(1));
            String path = matcher.group(3);
            // Only module names get the suffix: "@top" becomes "top.e", and "@top.e" and plain
            // file names stay as they are.
            if (matcher.group(2).length() > 0 && !path.endsWith(".e")) {
                // a module name: the module's file
                path += ".e";
            }
            final IFile file = EExternalToolsDelegate.getInstance().getResource(project, path);
            // No link unless the file resolves and has a local location, which the link needs when
            // it is activated.
            if (file == null || file.getLocation() == null) {
                return;
            }
            final String workingDirectory = ExternalToolsModelManager.getInstance().getWorkingDirectory(console);
            console.addHyperlink(new IHyperlink() {
                @Override
                public void linkActivated() {
                    EExternalToolsDelegate.getInstance().openEditor(project, workingDirectory,
                            file.getLocation().toOSString(), line);
                }

                @Override
                public void linkEntered() {
                }

                @Override
                public void linkExited() {
                }
            }, event.getOffset() + matcher.start(2), matcher.end(3) - matcher.start(2));
        } catch (BadLocationException e) {
            // A bad range is logged and the scan goes on.
            DVTLogger.INSTANCE.logError(e);
        }
    }
}
