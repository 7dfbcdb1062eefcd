package ro.evvono.edt.ovmcompliance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.evvono.edt.base.model.reflection.RfStruct;

/**
 * The compliance engine on the xbus project (UVM mode): classification, the hits of the automatic checks of each
 * category (failures first, then by file and line) and the statistics.
 */
class OVMComplianceChecksTest {

	/**
	 * One temporary folder for the whole class; OVMComplianceTestProject copies the xbus files
	 * into it.
	 */
	@TempDir
	static Path fDir;
	static OVMComplianceTestProject fTestProject;
	static OVMProject fProject;

	@BeforeAll
	static void buildProject() throws Exception {
		fTestProject = new OVMComplianceTestProject(fDir);
		// Built once in UVM mode and shared. rebuildReplacesThePerSequenceStatistics builds this
		// same object again in place.
		fProject = fTestProject.build(XVMModeUtils.XVM_MODE_UVM);
	}

	private static List<String> hits(String id) {
		return fTestProject.hits(fProject.getCheck(id));
	}

	private static List<String> statistic(String id) {
		return fTestProject.hits(fProject.getStatistic(id));
	}

	private static List<String> names(String category) {
		List<String> result = new ArrayList<String>();
		// An unknown category name gives null here, and the loop then throws a
		// NullPointerException. Names come in the order the category holds them.
		for (RfStruct struct : fProject.getCategories().get(category)) {
			result.add(struct.getName());
		}
		return result;
	}

	@Test
	void initializeClassifiesTheStructsByTheirUVMBase() {
		// Checked first, so that a parse problem does not pass for a check failure in the later
		// tests.
		assertEquals(List.of(), fTestProject.fSyntaxErrors);
		assertEquals(List.of("xbus_env"), names("Environments"));
		assertEquals(List.of("xbus_agent", "xbus_slave_agent"), names("Agents"));
		assertEquals(List.of("xbus_monitor"), names("Monitors"));
		assertEquals(List.of("xbus_bfm"), names("BFMs"));
		assertEquals(List.of("xbus_sequence", "xbus_vsequence"), names("Sequences"));
		assertEquals(List.of("xbus_driver", "xbus_vdriver"), names("Sequence Drivers"));
		assertTrue(names("Sequence Items").contains("xbus_trans"));
		assertEquals(List.of(), names("Collectors"));
		// Order matters: xbus before main.
		assertEquals(List.of("xbus", "main"), fProject.getAllRelevantPackages());
		// false here. Compare buildWithoutAModelReportsCheckErrors, where it is true.
		assertFalse(OVMComplianceBuilder.getInstance().checkErrors(fProject));
	}

	@Test
	void architectureChecks() {
		assertEquals(List.of("F xbus_agent.e:36 No BFM instance found in 'extend ACTIVE xbus_slave_agent'",
				"P xbus_agent.e:25 'ACTIVE xbus_agent' instantiates 'xbus_bfm' BFM"), hits("ARAA"));
		assertEquals(List.of("F xbus_agent.e:33 No 'name' field in agent 'xbus_slave_agent'",
				"P xbus_agent.e:22 Agent 'xbus_agent'"), hits("ARAC"));
		assertEquals(List.of("P xbus_agent.e:24 'xbus_bfm' instantiated in 'ACTIVE xbus_agent'"), hits("ARBF"));
		assertEquals(List.of("F xbus_agent.e:33 'xbus_slave_agent' not instantiated in an 'env' unit",
				"P xbus_env.e:9 'xbus_agent' instantiated in 'xbus_env'"), hits("ARIN"));
		assertEquals(List.of("P xbus_agent.e:23 'xbus_monitor' instantiated in 'xbus_agent'"), hits("ARMN"));
		// An empty details string still leaves the trailing space of the "F|P file:line details"
		// format.
		assertEquals(List.of("P xbus_agent.e:10 "), hits("ARMP"));
		assertEquals(List.of("P xbus_env.e:8 "), hits("ARNM"));
		assertEquals(List.of("P xbus_agent.e:21 'xbus_agent' extends 'uvm_agent'",
				"P xbus_agent.e:33 'xbus_slave_agent' extends 'uvm_agent'"), hits("AROA"));
		assertEquals(List.of("P xbus_agent.e:4 'xbus_bfm' extends 'uvm_bfm'"), hits("AROB"));
		assertEquals(List.of("F none:0 No 'uvm_collector' unit in this package"), hits("AROC"));
		assertEquals(List.of("P xbus_env.e:7 'xbus_env' extends 'uvm_env'"), hits("AROE"));
		assertEquals(List.of("P xbus_agent.e:7 'xbus_monitor' extends 'uvm_monitor'"), hits("AROM"));
		assertEquals(List.of("F none:0 No 'uvm_signal_map' unit in this package"), hits("AROS"));
		assertEquals(List.of("P xbus_agent.e:26 'xbus_driver' sequence driver instantiated in 'ACTIVE xbus_agent'"),
				hits("ARSA"));
		assertEquals(List.of("F xbus_agent.e:36 No BFM sequence driver instance found in 'extend ACTIVE xbus_slave_agent'",
				"P xbus_agent.e:26 'ACTIVE xbus_agent' instantiates 'xbus_driver' BFM sequence driver"), hits("ARSD"));
		assertEquals(List.of("P none:0 No signal maps found"), hits("ARSM"));
	}

	@Test
	void packageChecks() {
		assertEquals(List.of("F xbus_types.e:6 The 'define' name <MAX_ADDR> does not start with package prefix 'xbus_'."),
				hits("PKDN"));
		assertEquals(List.of("P xbus_types.e:13 "), hits("PKEE"));
		assertEquals(List.of("F top.e:1 Missing package definition.", "P xbus_agent.e:1 ", "P xbus_env.e:1 ",
				"P xbus_types.e:1 "), hits("PKEN"));
		assertEquals(List.of("F top.e:0 File name does not start with package prefix 'xbus_'.", "P xbus_agent.e:0 ",
				"P xbus_env.e:0 ", "P xbus_types.e:0 "), hits("PKFN"));
		assertEquals(List.of("P none:0 No 'global' unit extension found."), hits("PKGE"));
		assertEquals(List.of("F top.e:8 'sys' field 'env' does not start with package prefix 'xbus_'."), hits("PKGN"));
		assertEquals(List.of("F top.e:4 File not found (check SPECMAN_PATH settings).", "F top.e:5 Absolute path not allowed.",
				"P top.e:2 ", "P top.e:3 ", "P xbus_env.e:4 ", "P xbus_env.e:5 "), hits("PKIM"));
		// Only the counts are checked: all 13 hits passed.
		assertEquals(13, fProject.getCheck("PKPR").getNofPassed());
		assertEquals(13, fProject.getCheck("PKPR").getNofHits());
		assertEquals(List.of("F xbus_env.e:18 'any_sequence_item' field 'serial' does not start with package prefix 'xbus_'.",
				"P xbus_env.e:17 "), hits("PKTE"));
		assertEquals(List.of("F top.e:1 Top module name does not start with package prefix 'xbus_'."), hits("PKTP"));
	}

	@Test
	void sequenceChecks() {
		assertEquals(List.of("P xbus_types.e:15 "), hits("SQBS"));
		assertEquals(List.of("F xbus_types.e:31 get_sub_drivers() method not provided."), hits("SQSD"));
		// The sequence kind is shown in brackets in the details.
		assertEquals(List.of("P xbus_types.e:15 [WRITE_READ]", "P xbus_types.e:31 [SIMPLE]"), hits("SQPT"));
		assertEquals(List.of("F xbus_types.e:31 read() method not extended.", "P xbus_types.e:26 read() method extended."),
				hits("SQRWa"));
		assertEquals(List.of("F xbus_types.e:15 write() method not extended.",
				"F xbus_types.e:31 write() method not extended."), hits("SQRWb"));
		assertEquals(List.of("P xbus_types.e:15 ", "P xbus_types.e:31 "), hits("SQSS"));
		assertEquals(List.of("P xbus_types.e:34 'xbus_driver' is sub-driver of 'xbus_vdriver'."), hits("SQVP"));
		assertEquals(List.of("F xbus_types.e:15 read() method not provided.", "F xbus_types.e:31 read() method not provided."),
				hits("SQWRa"));
		assertEquals(List.of("F xbus_types.e:31 write() method not provided.", "P xbus_types.e:20 "), hits("SQWRb"));
	}

	@Test
	void checkingAndMessagingChecks() {
		String named = "xbus_agent.e:17 expect xbus_done_rule is @item_done => eventually @item_done else dut_error(\"No second item\");";
		String anonymous = "xbus_agent.e:18 expect @item_done => eventually @item_done;";
		String checkThat = "xbus_env.e:12 check that agents.size() > 0 else dut_error(\"No agents\")";
		assertEquals(List.of("P " + named, "P " + anonymous, "P " + checkThat), hits("CHCE"));
		// Same three statements as CHCE, but the anonymous expect fails here and so sorts first.
		assertEquals(List.of("F " + anonymous, "P " + named, "P " + checkThat), hits("CHDM"));
		assertEquals(List.of("F xbus_agent.e:18 Anonymous expect", "P xbus_agent.e:17 xbus_done_rule"), hits("CHEX"));
		assertEquals(List.of("P xbus_env.e:10 'message_logger' instantiated in 'xbus_env'"), hits("MSLI"));
		assertEquals(List.of("P xbus_types.e:21 message(LOW, \"write \", addr)"), hits("MSMA"));
		assertEquals(List.of("P xbus_types.e:13 "), hits("MSMT"));
		assertEquals(List.of("F xbus_agent.e:33 ", "P xbus_agent.e:28 "), hits("MSSN"));
		assertEquals(IOVMComplianceCheck.SEVERITY_INFO, fProject.getCheck("AROC").getSeverity());
		assertEquals(IOVMComplianceCheck.SEVERITY_WARNING, fProject.getCheck("ARBF").getSeverity());
	}

	@Test
	void statisticsCountWhatTheModelHolds() {
		assertEquals(3, fProject.getStatistic("SCHCE").getNofHits());
		assertEquals(2, fProject.getStatistic("CHCE - Expects").getNofHits());
		assertEquals(List.of("xbus_env.e:12 x1 check that agents.size() > 0 else dut_error(\"No agents\")"),
				statistic("SCHCE - Errors"));
		assertEquals(List.of("xbus_agent.e:12 x1 "), statistic("SCVCG"));
		// One hit line can count several: x2 at xbus_agent.e:12, which makes the statistic total
		// 2.
		assertEquals(List.of("xbus_agent.e:12 x2 2 items."), statistic("SCVCI"));
		assertEquals(2, fProject.getStatistic("SCVCI").getNofHits());
		assertEquals(List.of("xbus_agent.e:12 x1 1 crosses."), statistic("SCVCR"));
		assertEquals(0, fProject.getStatistic("SCVTR").getNofHits());
		assertEquals(List.of("xbus_types.e:15 x1 BFM sequence 'xbus_sequence'",
				"xbus_types.e:31 x1 Virtual sequence 'xbus_vsequence'"), statistic("SSQSS"));
		// 1 BFM + 1 virtual: the two sequences listed under SSQSS.
		assertEquals(1, fProject.getStatistic("SQSS - BFM").getNofHits());
		assertEquals(1, fProject.getStatistic("SQSS - Virtual").getNofHits());
		assertEquals(List.of("xbus_types.e:15 x1 WRITE_READ", "xbus_types.e:31 x1 SIMPLE"), statistic("SSQPT"));
	}

	@Test
	void rebuildReplacesThePerSequenceStatistics() {
		// A second build on the shared project. After it there is one "SSQPT - <sequence>"
		// statistic per sequence, and index 4 is the one for xbus_sequence.
		OVMComplianceBuilder.getInstance().build(fProject);
		List<String> ids = new ArrayList<String>();
		for (IOVMComplianceStatistic statistic : fProject.getCategory("Sequences").getStatistics()) {
			ids.add(statistic.getInternalId());
		}
		assertEquals(List.of("SSQSS", "SQSS - BFM", "SQSS - Virtual", "SSQPT", "SSQPT - xbus_sequence",
				"SSQPT - xbus_vsequence"), ids);
		assertEquals(List.of("xbus_types.e:15 x1 WRITE_READ"),
				fTestProject.hits(fProject.getCategory("Sequences").getStatistics().get(4)));
	}

	@Test
	void ovmModeLooksForTheOVMBases() {
		// A separate OVMProject over the same parsed files; fProject is left as it was.
		OVMProject ovmProject = fTestProject.build(XVMModeUtils.XVM_MODE_OVM);
		assertTrue(ovmProject.getCategories().get("Agents").isEmpty());
		assertEquals(List.of("F none:0 No 'ovm_agent' unit in this package"), fTestProject.hits(ovmProject.getCheck("AROA")));
		// With no agent classified in OVM mode, ARIN passes with a project-level hit.
		assertEquals(List.of("P none:0 No agents found"), fTestProject.hits(ovmProject.getCheck("ARIN")));
	}

	@Test
	void buildWithoutAModelReportsCheckErrors(@TempDir Path dir) {
		IProject project = mock(IProject.class);
		when(project.getLocation()).thenReturn(IPath.fromOSString(dir.toString()));
		OVMProject ovmProject = OVMComplianceBuilder.getInstance().initializeOVMProject(project, XVMModeUtils.XVM_MODE_UVM);
		OVMComplianceBuilder.getInstance().build(ovmProject);
		assertTrue(OVMComplianceBuilder.getInstance().checkErrors(ovmProject));
		assertEquals(0, ovmProject.getCheck("ARAA").getNofHits());
	}
}
