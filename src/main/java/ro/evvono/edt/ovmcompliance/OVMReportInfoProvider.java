/*
 * Adapts an OVMProject to the IReportInfoProvider interface used by the report. It exposes the
 * project's name, location and HTML output folder, looks up checks and statistics by category id,
 * and can reset and rerun every check or every statistic.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

public class OVMReportInfoProvider implements IReportInfoProvider {
	private OVMProject fOVMProject;

	public OVMReportInfoProvider(OVMProject project) {
		fOVMProject = project;
	}

	@Override
	public String getOutputPath() {
		// Returns an empty string when no project was given; getProjectName does the same, while
		// the other methods need a non-null project.
		if (fOVMProject == null) {
			return "";
		}
		return fOVMProject.getIProject().getLocation().toOSString();
	}

	@Override
	public String getOutputFolder() {
		return XVMModeUtils.getHTMLOutputFolder(fOVMProject.getXVMMode());
	}

	@Override
	public ArrayList<IOVMComplianceCategory> getCategories() {
		// Copies the categories into a new list so the OVMComplianceCategory elements can be
		// returned under the interface type.
		ArrayList<IOVMComplianceCategory> cats = new ArrayList<IOVMComplianceCategory>();
		for (OVMComplianceCategory cat : fOVMProject.getComplianceCategories()) {
			cats.add(cat);
		}

		return cats;
	}

	@Override
	public String getProjectName() {
		if (fOVMProject == null) {
			return "";
		}
		return fOVMProject.getIProject().getName();
	}

	@Override
	public ArrayList<IOVMComplianceCheck> getComplianceChecks(String categoryID) {
		// An unknown category id gives null, not an empty list; getComplianceStatistics behaves
		// the same way.
		OVMComplianceCategory category = fOVMProject.getCategory(categoryID);
		if (category == null) {
			return null;
		}
		return category.getChecks();
	}

	@Override
	public ArrayList<IOVMComplianceStatistic> getComplianceStatistics(String categoryID) {
		OVMComplianceCategory category = fOVMProject.getCategory(categoryID);
		if (category == null) {
			return null;
		}
		return category.getStatistics();
	}

	@Override
	public OVMProject getOVMProject() {
		return fOVMProject;
	}

	@Override
	public void restoreDefaultChecksSettings() {
		ArrayList<OVMComplianceCategory> categories = fOVMProject.getComplianceCategories();
		for (OVMComplianceCategory category : categories) {
			ArrayList<IOVMComplianceCheck> checks = category.getChecks();
			for (IOVMComplianceCheck chk : checks) {
				// Each check is reset and then run again, so the report shows fresh results; for
				// manual checks, restoreDefaults also saves the project.
				chk.restoreDefaults();
				chk.performCheck();
			}
		}
	}

	@Override
	public void restoreDefaultStatisticsSettings() {
		ArrayList<OVMComplianceCategory> categories = fOVMProject.getComplianceCategories();
		for (OVMComplianceCategory category : categories) {
			ArrayList<IOVMComplianceStatistic> statistics = category.getStatistics();
			for (IOVMComplianceStatistic chk : statistics) {
				chk.restoreDefaults();
				chk.performCheck();
			}
		}

	}

}
