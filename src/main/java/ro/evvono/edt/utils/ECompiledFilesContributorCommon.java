/*
 * Gathers the parser files of a project's imported modules, found through the plugin's reflection
 * manager, and reports them as the E language's compiled files.
 */
package ro.evvono.edt.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.utils.ICompiledFilesContributor;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.core.EPluginConfig;

public abstract class ECompiledFilesContributorCommon implements ICompiledFilesContributor {
	@Override
	public List<File> getCompiledFiles(IProject project) {
		// A null project, or one with no reflection model, yields an empty immutable list rather
		// than failing.
		if (project == null) {
			return Collections.emptyList();
		}
		RfProject rfProject = EPluginConfig.getInstance().getRfManager().getRfProject(project);
		if(rfProject == null) {
			return Collections.emptyList();
		}
		
		ArrayList<File> finalFiles = new ArrayList<File>();
		
		// Adds one file per imported module, in the order of the module array, built from its
		// canonical parser path; duplicates are kept.
		Arrays.asList(rfProject.getImportedModules()).stream()
			.map(module -> module.getParserPath().getCanonicalPath())
			// Create a file
			.forEach(path -> {
				finalFiles.add(new File(path));
			});
		
		return finalFiles;
	}

	/**
	 * Returns the language supported by this contributor.
	 * 
	 * @return @see  LanguageKind.E
	 */
	@Override
	public LanguageKind getKind() {
		return LanguageKind.E;
	}
}
