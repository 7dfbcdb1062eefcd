package ro.evvono.edt.ovmcompliance.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;
import ro.evvono.edt.ovmcompliance.OVMComplianceManualCheck;
import ro.evvono.edt.ovmcompliance.OVMComplianceTestProject;
import ro.evvono.edt.ovmcompliance.OVMProject;
import ro.evvono.edt.ovmcompliance.OVMReportInfoProvider;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;

/**
 * The HTML export of the xbus compliance results: the report folder under the project with its pages, the hits in
 * them and the design files copied from the bundle.
 */
class HTMLReportGeneratorTest {

	@TempDir
	Path fDir;

	/** Generates the report as the editor's export button does, in a plain JVM (no workbench, no OSGi). */
	private void generate(OVMProject project, Bundle edtBundle) {
		Bundle dvtBundle = mock(Bundle.class);
		// This bundle version is what the index page prints as "DVT 9.9.9 Eclipse Plugin".
		when(dvtBundle.getHeaders()).thenReturn(new Hashtable<String, String>(Map.of(Constants.BUNDLE_VERSION, "9.9.9")));
		IWorkbench workbench = mock(IWorkbench.class);
		when(workbench.getDisplay()).thenReturn(mock(Display.class));
		// The static mocks live only for the try block, so each call to generate gets fresh ones.
		try (MockedStatic<Platform> platform = mockStatic(Platform.class);
				MockedStatic<FrameworkUtil> frameworkUtil = mockStatic(FrameworkUtil.class);
				MockedStatic<PlatformUI> platformUI = mockStatic(PlatformUI.class)) {
			// The design files are read through this bundle's getEntry.
			platform.when(() -> Platform.getBundle("ro.evvono.edt")).thenReturn(edtBundle);
			frameworkUtil.when(() -> FrameworkUtil.getBundle(DVTPlugin.class)).thenReturn(dvtBundle);
			platformUI.when(PlatformUI::getWorkbench).thenReturn(workbench);
			new HTMLReportGenerator(new OVMReportInfoProvider(project)).generateReport();
		}
	}

	@Test
	void missingDesignFilesStopTheExport() throws Exception {
		OVMProject project = new OVMComplianceTestProject(fDir).build(XVMModeUtils.XVM_MODE_OVM);
		// A plain mock Bundle returns null from getEntry. The export then writes only the marker
		// file and stops before index.html.
		generate(project, mock(Bundle.class));
		// The folder name follows the mode: OVM here, UVM below.
		Path report = fDir.resolve("OVM_Compliance_HTML_Report");
		assertTrue(Files.isRegularFile(report.resolve("ovm.compliance.html.report")));
		assertFalse(Files.exists(report.resolve("index.html")));
	}

	@Test
	void reportFolderHoldsThePagesWithTheHits() throws Exception {
		OVMComplianceTestProject testProject = new OVMComplianceTestProject(fDir);
		OVMProject project = testProject.build(XVMModeUtils.XVM_MODE_UVM);
		((OVMComplianceManualCheck) project.getCheck("PKCT")).setStatus(IOVMComplianceManualCheck.STATUS_FAILED);
		// A disabled statistic is shown with disabledIcon in stats3.html.
		project.getStatistic("SCVCR").setEnabledAndSave(false);

		Bundle edtBundle = mock(Bundle.class);
		when(edtBundle.getEntry(anyString())).thenAnswer(invocation -> getClass().getResource(invocation.getArgument(0)));
		generate(project, edtBundle);

		Path report = fDir.resolve("UVM_Compliance_HTML_Report");
		for (String name : new String[] { "uvm.compliance.html.report", "index.html", "architecture.html", "legend.html",
				"checks.html", "checks6.html", "stats.html", "stats3.html", "style.css", "UVM.gif", "info_small.gif" }) {
			assertTrue(Files.isRegularFile(report.resolve(name)), name);
		}
		try (InputStream in = getClass().getResourceAsStream("/resources/ovmcompliancereport/UVM.gif")) {
			// Binary files must be copied byte for byte.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(report.resolve("UVM.gif")));
		}

		String index = Files.readString(report.resolve("index.html"));
		assertTrue(index.contains("<td class=\"category\"> Agents</td>\n<td>xbus_agent, xbus_slave_agent</td>"), index);
		// Category pages are numbered from 1: Architecture is checks1.html.
		assertTrue(index.contains("<a href=\"checks1.html\">Architecture</a>"), index);
		assertTrue(index.contains("DVT 9.9.9 Eclipse Plugin"), index);

		// Hit links use the canonical file path with "?line=N" added.
		String agentFile = new File(testProject.path("xbus_agent.e")).getCanonicalPath();
		String architecture = Files.readString(report.resolve("checks1.html"));
		assertTrue(architecture.contains("<td class=\"checkID\">ARAA</td>\n<td><div class=\"errorIcon\" title=\"Error\">"), architecture);
		assertTrue(architecture.contains("<div class=\"errorSmallIcon\" title=\"Error\">\n<a href=\"" + agentFile
				+ "?line=36\" target=\"_new\" title=\"" + agentFile + "\"> at line 36 in xbus_agent.e - No BFM instance found in "
				+ "&#39;extend ACTIVE xbus_slave_agent&#39;</a></div>"), architecture);
		assertTrue(architecture.contains("<div class=\"passedSmallIcon\" title=\"Passed\">\n<a href=\"" + agentFile
				+ "?line=25\""), architecture);
		assertTrue(architecture.contains("<td class=\"checkID\">ARBF</td>\n<td><div class=\"passedIcon\""), architecture);
		assertTrue(architecture.contains("<td class=\"checkID\">AROC</td>\n<td><div class=\"infoIcon\""), architecture);
		assertTrue(architecture.contains("<td class=\"description\">\nThe package has units like uvm_collector.</td>"), architecture);
		// "{1}" remaining would mean a description placeholder was left unfilled.
		assertFalse(architecture.contains("{1}"), architecture);

		String packageChecks = Files.readString(report.resolve("checks2.html"));
		assertTrue(packageChecks.contains("<td class=\"checkID\">PKCT</td>\n<td><div class=\"errorIcon\""), packageChecks);
		assertTrue(packageChecks.contains("<td class=\"checkID\">PKEX</td>\n<td><div class=\"unknownIcon\""), packageChecks);

		String coverage = Files.readString(report.resolve("stats3.html"));
		// The expandable hit cell of SCVCI uses index 2 in its id and in its toggleDetails call.
		assertTrue(coverage.contains("<td class=\"checkID\">SCVCI</td>\n<td id=\"detailsTrigger2\" onclick=\"toggleDetails(2)\" "
				+ "class=\"toggleTrigger hits\"  title=\"Expand\">2</td>"), coverage);
		assertTrue(coverage.contains("at line 12 in xbus_agent.e - 2 items.</a></div>"), coverage);
		assertTrue(coverage.contains("<td class=\"checkID\">SCVCR</td>\n<td class=\"hits\"><div class=\"disabledIcon\""), coverage);
	}
}
