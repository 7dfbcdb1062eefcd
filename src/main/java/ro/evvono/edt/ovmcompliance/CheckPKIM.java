/*
 * Checks the import statements in project modules. Each imported path must be relative and must
 * resolve to an existing file, either next to the importing module or in a directory on the
 * project's Specman path. Each import gets one hit, attached to a placeholder element that carries
 * the importing module and the import's line number. The project and its compilation unit
 * properties are looked up through the model manager for each module that has imports. If that
 * project is unknown or has no files to compile, the whole check stops.
 */
package ro.evvono.edt.ovmcompliance;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.dvt.model.reflection.LineInfo;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;
import ro.evvono.edt.base.model.reflection.ImportFilePath;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;
import ro.evvono.edt.model.EModelManager;

public class CheckPKIM extends OVMComplianceCheck {

	public CheckPKIM(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKIM";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKIM_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKIM_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKIM_Description;
	}

	@Override
	public void performCheckImpl() {

		NullProtectedList<RfModule> modules = fOVMProject.getAllModules();

		List<ImportFilePath> importedFiles;
		CompilationUnitProperties compilationUnitProperties;
		String fullFileName, rawSpecmanPath;

		for (RfModule module : modules) {

			if (! fOVMProject.isProjectModule(module)) {
				continue;
			}

			importedFiles = module.getImportedFilePaths();

			if (null == importedFiles) {
				continue;
			}

			IEProject eProject = EModelManager.getInstance().getEModel().getEProject(getIProject());
			if (eProject == null) {
				return;
			}
			compilationUnitProperties = eProject.getCompilationUnitProperties(true);
			if (! compilationUnitProperties.hasFilesToCompile()) {
				return;
			}
			rawSpecmanPath = compilationUnitProperties.getSpecmanPath();
			// The importing module's own location. Its parent directory is the base for resolving
			// relative imports.
			IPath parserPath = Path.fromOSString(module.getParserPath().path);

			for (ImportFilePath importedFile : importedFiles) {
				boolean hit = false;
				IPath filePath = importedFile.getFilePath();

				// Both line infos take the import's line number, which ties each hit to that
				// statement within the module.
				final LineInfo line = new LineInfo(importedFile.getLineNumber(), 0, -1);
				RfDefElement dummy = new RfDefElement(null, null, 0, line, line, null, null) {

					@Override
					public RfModule getLayerModule() {
						return module;
					}

					public String getInfo() {
						return null;
					}};

					if (filePath.isAbsolute()) {
						addHit(dummy, "Absolute path not allowed.", true);
					}
					else {
						// An import without an extension is treated as an e file. For a module at
						// "src/top.e", importing "env" resolves to "src/env.e".
						if (filePath.getFileExtension() == null) {
							filePath = filePath.addFileExtension("e");
						}
						IPath fullPath = parserPath.removeLastSegments(1).append(filePath);
						if (fullPath.toFile().exists()) {
							addHit(dummy, null, false);
						}
						else {
							if ((rawSpecmanPath != null) && (rawSpecmanPath.length() != 0)) {
								// The Specman path is split with the default path separator, and
								// its entries are tried in order, each joined to the import with
								// the platform file separator. The first directory that contains
								// the file ends the search with a hit whose flag is false.
								String[] specmanPath = DVTStringUtil.split(IDVTProject.DEFAULT_PATH_SPLIT_SEPARATOR, rawSpecmanPath);
								File classicFile;
								String fileSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
								for (int i = 0; i < specmanPath.length; i++) {
									fullFileName = specmanPath[i] + fileSeparator + filePath.toOSString();
									classicFile = new File(fullFileName);
									if (classicFile.exists()) {
										addHit(dummy, null, false);
										hit = true;
										break;
									}
								}
							}	// if (rawSpecmanPath != .

							// This branch is also reached when the Specman path is null or empty,
							// so an import missing beside the module is then always flagged.
							if (! hit) {
								addHit(dummy, "File not found (check SPECMAN_PATH settings).", true);
							}
						}
					}
			} // for (ImportFilePath importedFile...
		} // for (RfModule module...
	}
}
