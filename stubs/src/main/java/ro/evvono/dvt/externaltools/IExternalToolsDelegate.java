/*
 * Stand-in for the DVT platform's external-tools delegate interface: a language plug-in maps the file paths an
 * external tool prints to its project's files and opens them at a line.
 */
package ro.evvono.dvt.externaltools;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public interface IExternalToolsDelegate {

    IFile getResource(IProject project, String knownPath);

    String getBuilderKind();

    void openEditor(IProject project, String workingDirectory, String filePath, int line);

    boolean hasRelevantContentType(String fileName);
}
