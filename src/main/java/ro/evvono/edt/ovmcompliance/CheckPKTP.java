package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;
import ro.evvono.edt.model.EModelManager;

/**
 * The name of each top module starts with the name of its package followed by
 * an _ . Adherence to this standard shall be checked with a tool resulting in
 * a report to be reviewed manually. A violation is to be handled as an error.
 * 
 */
public class CheckPKTP extends OVMComplianceCheck {

	public CheckPKTP(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKTP";
	}

	@Override
	public String getUserId(boolean longForm) {
		return OVMComplianceMessages.PKTP_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.PKTP_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.PKTP_Description;
	}

	@Override
	public void performCheckImpl() {
		String packageName = fOVMProject.getPackageName();

		// No hits are produced when the project is unknown or has nothing to compile.
		IEProject project = EModelManager.getInstance().getEModel().getEProject(
				getIProject());
		if (project == null) {
			return;
		}
		CompilationUnitProperties properties = project
				.getCompilationUnitProperties(true);

		if (!properties.hasFilesToCompile()) {
			return;
		}
		// get all files marked as top
		List<ParserPath> topFiles = properties.topFiles();

		// iterate through all modules and check if it is in the top modules
		// list
		NullProtectedList<RfModule> modules = fOVMProject.getAllModules();
		// Only modules whose parser path is among the top files are judged; all other modules get
		// no hit.
		for (RfModule module : modules) {
			if (containsPath(topFiles, module.getParserPath())) {
				// check if name starts with package name
				if (module.getName().startsWith(packageName + "_")) {
					addHit(module, null, false);
				} else {
					addHit(module, "Top module name does not start"
							+ " with package prefix '" + packageName + "_'.",
							true);
				}
			}
		}
	}

	/**
	 * This depends on ParserPath equality through List.contains and scans the whole list for each
	 * module.
	 */
	private boolean containsPath(List<ParserPath> paths, ParserPath path) {
		return paths.contains(path);
	}
}
