package ro.evvono.edt.ovmcompliance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compliance settings: written by the save job to .dvt/.edt_uvm_e_properties_user, read back by load (and by a
 * rebuild), program defaults overridden by .dvt/.edt_uvm_e_properties_default, a broken file rewritten.
 */
class OVMProjectSettingsTest {

	/**
	 * Each test gets a new folder, so no settings file is left over from another test.
	 */
	@TempDir
	Path fDir;
	OVMComplianceTestProject fTestProject;
	OVMProject fProject;

	@BeforeEach
	void buildProject() throws Exception {
		fTestProject = new OVMComplianceTestProject(fDir);
		fProject = fTestProject.build(XVMModeUtils.XVM_MODE_UVM);
	}

	private Path userFile() {
		return fDir.resolve(".dvt/.edt_uvm_e_properties_user");
	}

	@Test
	void settingsSavedByTheSaveJobAreLoadedBack() throws Exception {
		fProject.getCheck("ARAA").setSeverityAndSave(IOVMComplianceCheck.SEVERITY_INFO);
		fProject.getCheck("CHCE").setEnabledAndSave(false);
		((OVMComplianceManualCheck) fProject.getCheck("PKCT")).setStatusAndSave(IOVMComplianceManualCheck.STATUS_PASSED);
		fProject.getStatistic("SCHCE").setEnabledAndSave(false);
		// The AndSave setters leave the writing to a job in the builder's family, so the file is
		// read only after that family has finished.
		Job.getJobManager().join(OVMComplianceBuilder.getInstance(), null);

		String xml = Files.readString(userFile());
		// The INFO severity is written as status "NOTE".
		assertTrue(xml.contains("<check internal_ID=\"ARAA\" is_enabled=\"ENABLED\" status=\"NOTE\" user_ID=\"ARAA\"/>"), xml);
		assertTrue(xml.contains("<statistic internal_ID=\"SCHCE\" is_enabled=\"DISABLED\" user_ID=\"SCHCE\"/>"), xml);
		assertFalse(xml.contains("SSQPT - "), xml);

		// A new project object, so the values asserted below can only come from the file.
		OVMProject loaded = new OVMProject(fTestProject.fProject, XVMModeUtils.XVM_MODE_UVM);
		loaded.load(fTestProject.fProject);
		assertEquals(IOVMComplianceCheck.SEVERITY_INFO, loaded.getCheck("ARAA").getSeverity());
		// A check not touched keeps its program default.
		assertEquals(IOVMComplianceCheck.SEVERITY_ERROR, loaded.getCheck("ARAC").getSeverity());
		assertFalse(loaded.getCheck("CHCE").isEnabled());
		assertTrue(loaded.getCheck("CHDM").isEnabled());
		assertEquals(IOVMComplianceManualCheck.STATUS_PASSED, ((OVMComplianceManualCheck) loaded.getCheck("PKCT")).getStatus());
		assertFalse(loaded.getStatistic("SCHCE").isEnabled());
		assertFalse(loaded.getStatistic("SCHCE - Errors").isEnabled());

		// a refresh (load + checks) keeps them: the disabled check has no hits, the manual status stays
		OVMComplianceBuilder.getInstance().build(fProject);
		// A disabled check or statistic collects no hits on a rebuild.
		assertEquals(0, fProject.getCheck("CHCE").getNofHits());
		assertEquals(IOVMComplianceManualCheck.STATUS_PASSED, ((OVMComplianceManualCheck) fProject.getCheck("PKCT")).getStatus());
		assertEquals(0, fProject.getStatistic("SCHCE").getNofHits());
	}

	@Test
	void defaultsFileGivesTheDefaultsThatRestoreApplies() throws Exception {
		// This file changes only what restoreDefaults restores. The build below still leaves ARAC
		// enabled with severity ERROR.
		Files.writeString(fDir.resolve(".dvt/.edt_uvm_e_properties_default"), "<User_properties>"
				+ "<check internal_ID=\"ARAC\" is_enabled=\"DISABLED\" status=\"WARNING\" user_ID=\"ARAC\"/>"
				+ "<check internal_ID=\"DCBF\" is_enabled=\"DISABLED\" status=\"PASSED\" user_ID=\"DCBF\"/></User_properties>");
		OVMComplianceBuilder.getInstance().build(fProject);
		IOVMComplianceCheck check = fProject.getCheck("ARAC");
		assertTrue(check.isEnabled());
		assertEquals(IOVMComplianceCheck.SEVERITY_ERROR, check.getSeverity());

		// Restoring applies the file's values and also saves them.
		check.restoreDefaults();
		fProject.getCheck("DCBF").restoreDefaults();
		Job.getJobManager().join(OVMComplianceBuilder.getInstance(), null);
		assertFalse(check.isEnabled());
		assertEquals(IOVMComplianceCheck.SEVERITY_WARNING, check.getSeverity());
		assertFalse(fProject.getCheck("DCBF").isEnabled());
		assertTrue(Files.readString(userFile()).contains("internal_ID=\"ARAC\" is_enabled=\"DISABLED\" status=\"WARNING\""));
	}

	@Test
	void brokenEntriesAreSkippedAndTheFileIsRewritten() throws Exception {
		// The ARAC entry has no status and no user_ID, so it is skipped and ARAC keeps the program
		// default. The ARAA entry is complete and is applied.
		Files.writeString(userFile(), "<User_properties><check internal_ID=\"ARAC\" is_enabled=\"DISABLED\"/>"
				+ "<check internal_ID=\"ARAA\" is_enabled=\"DISABLED\" status=\"ERROR\" user_ID=\"ARAA\"/></User_properties>");
		// Loading a file with a skipped entry writes every entry back in full.
		fProject.load(fTestProject.fProject);
		assertTrue(fProject.getCheck("ARAC").isEnabled());
		assertFalse(fProject.getCheck("ARAA").isEnabled());
		String xml = Files.readString(userFile());
		assertTrue(xml.contains("<check internal_ID=\"ARAC\" is_enabled=\"ENABLED\" status=\"ERROR\" user_ID=\"ARAC\"/>"), xml);
		assertTrue(xml.contains("<check internal_ID=\"ARAA\" is_enabled=\"DISABLED\" status=\"ERROR\" user_ID=\"ARAA\"/>"), xml);
	}
}
