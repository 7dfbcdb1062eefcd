/*
 * Stand-in for the DVT platform's FreeMarker file generator: only writing a finished page to disk.
 */
package ro.evvono.dvt.specador.templates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.wizards.specador.SpecadorModel;

public class FreeMarkerFileGenerator {

    public static boolean writeFileContent(SpecadorModel model, File file, String content, IProgressMonitor monitor,
            int work) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            if (monitor != null) {
                monitor.worked(work);
            }
            return true;
        } catch (IOException e) {
            DVTLogger.INSTANCE.logError(e);
            return false;
        }
    }
}
