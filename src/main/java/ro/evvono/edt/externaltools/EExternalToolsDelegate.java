/*
 * Maps file paths reported by external tools to workspace files and opens them in an editor for
 * the builder kind this delegate declares. getResource hands an absolute path straight to the
 * project file lookup. A relative path needs a project model with files to compile; it is then
 * tried against each entry of getDvtSpecmanPath, and failing that by a project-wide search.
 * openEditor anchors relative paths at the working directory before opening the file. A single
 * lazily created instance is shared through getInstance.
 */
package ro.evvono.edt.externaltools;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

import ro.evvono.dvt.externaltools.IExternalToolsDelegate;
import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.dvt.utils.DVTUtilsCommon;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;
import ro.evvono.edt.base.utils.EDTFileUtils;
import ro.evvono.edt.model.EModelManager;

public class EExternalToolsDelegate implements IExternalToolsDelegate {

	/**
	 * volatile makes a thread that sees a non-null value in the unlocked check also see the fully
	 * built object.
	 */
	private static volatile EExternalToolsDelegate fInstance;
	
	private EExternalToolsDelegate() {					
	}
	private static final Object fSyncInstance = new Object();	
	public static EExternalToolsDelegate getInstance() {
			if(fInstance==null){
				synchronized (fSyncInstance) {
					// The second check inside the lock stops two threads that both passed the
					// first check from creating two instances.
					if (fInstance == null) {
						fInstance = new EExternalToolsDelegate();
					}
				}
			}
			return fInstance;
	}
	
	@Override
	public IFile getResource(IProject project, String knownPath) {
		String customPath = DVTUtilsCommon.INSTANCE.getCrossPlatformPath(knownPath);
		Path path = new Path(customPath);
		if(path.isAbsolute()) {
			File classicFile = new File(knownPath);
	
				// Absolute paths skip the project model; whatever getProjectFile returns, null
				// included, is the result.
				IFile candidate = EDTFileUtils.getInstance().getProjectFile(project, classicFile.getAbsolutePath());
				
				if(candidate == null){
					return null;
				}
		
				return candidate;
			}
		else {
			
			final IEProject eProject = EModelManager.getInstance().getEModel().getEProject(project);
		
			if (eProject == null)
				return null;
		
			final CompilationUnitProperties compilationUnitProperties = eProject.getCompilationUnitProperties(false);
		
			// With nothing to compile, a relative path yields null before any path entry or
			// fallback search is tried.
			if (!compilationUnitProperties.hasFilesToCompile()) {
				return null;
			}
			
			// try to resolve using the DVT-Specman-Path
			String rawSpecmanPath = compilationUnitProperties.getDvtSpecmanPath();
			if (rawSpecmanPath != null && rawSpecmanPath.length() != 0) {
			
				// Entries are tried in order with the platform separator, and the first existing
				// file wins; for example, entries "a" and "b" with knownPath "x.e" test a/x.e,
				// then b/x.e.
				for (String possibleSpecmanPath : DVTStringUtil.split(IDVTProject.DEFAULT_PATH_SPLIT_SEPARATOR,
						rawSpecmanPath)) {
					File classicFile = null;
					String fullFileName = knownPath;
					String fileSeparator = System.getProperty("file.separator");
			
					fullFileName = possibleSpecmanPath + fileSeparator + knownPath;
					customPath = DVTUtilsCommon.INSTANCE.getCrossPlatformPath(fullFileName);
					classicFile = new File(customPath);
					// Once a file exists on disk, its lookup is final: a null candidate returns
					// null without trying later entries or the fallback search.
					if (classicFile.exists()) {
						IFile candidate = EDTFileUtils.getInstance().getProjectFile(project, classicFile.getAbsolutePath());
				
						if (candidate == null) {
							return null;
						}
				
						return candidate;
					}
				}
			}
			
			// Reached when the path setting is null or empty, or when no entry names an existing
			// file.
			IFile candidate = EDTFileUtils.getInstance().findProjectFile(project, knownPath);
		
			if (candidate == null) {
				return null;
			}
		
			return candidate;
		}

		
	}

	@Override
	public String getBuilderKind() {
		return "ro.evvono.dvt.edtKind";
	}

	@Override
	public void openEditor(IProject project, String workingDirectory,
			String filePath, int line) {
		// For example, working directory /w and filePath src/x.e become /w/src/x.e; absolute paths
		// are kept as given.
		if (!Path.fromOSString(filePath).isAbsolute()) {
			filePath = Path.fromOSString(workingDirectory).append(filePath)
					.toOSString();
		}
		filePath = DVTUtilsCommon.INSTANCE.getCrossPlatformPath(filePath);
		
		EDTFileUtils.getInstance().openFile(EModelManager.getInstance(), project,
				filePath, line, null);
	}
	
	@Override
	public boolean hasRelevantContentType(String fileName) {
		if(fileName == null){
			return false;
		}
		
		// True only for a non-null name whose extension is among those registered for the
		// ro.evvono.edt.ESource content type.
		String[] fileExtensions = DVTFileUtils.getInstance().getExtensionsForContentType(
				"ro.evvono.edt.ESource", false
			);
		if (DVTFileUtils.getInstance().validExtension(fileExtensions, fileName)){
			return true;				
		}
		return false;
	}
	

}
