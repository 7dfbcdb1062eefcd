/* Stand-in for the DVT platform's compiled-files contributor contract: the source files a language compiles in a project. */
package ro.evvono.dvt.utils;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;

public interface ICompiledFilesContributor {

    List<File> getCompiledFiles(IProject project);

    LanguageKind getKind();
}
