package ro.evvono.edt.ovmcompliance;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.etools.eparser.EToolsException;

/**
 * The small e project of the compliance tests (src/test/resources/ovmcompliance/xbus: an env, an ACTIVE agent with a
 * BFM and a sequence driver, a monitor, sequences and a few deliberate faults), copied to a folder and parsed into the
 * Rf model of a mocked project, past the licence check (not limited).
 */
public class OVMComplianceTestProject {

	/**
	 * Also the compile order written to the properties file and the order the files are parsed in.
	 */
	static final String[] FILES = { "xbus_types.e", "xbus_agent.e", "xbus_env.e", "top.e" };

	public final Path fDir;
	public final IProject fProject;
	final List<EToolsException> fSyntaxErrors = new ArrayList<EToolsException>();

	public OVMComplianceTestProject(Path dir) throws Exception {
		fDir = dir;
		// .dvt must exist before the properties file is written below.
		Files.createDirectories(dir.resolve(".dvt"));
		fProject = mock(IProject.class);
		when(fProject.getLocation()).thenReturn(IPath.fromOSString(dir.toString()));
		when(fProject.getName()).thenReturn("xbus");
		when(fProject.exists()).thenReturn(true);
		when(fProject.isAccessible()).thenReturn(true);
		// Only this nature id answers true; every other nature check gets Mockito's default false.
		when(fProject.hasNature("ro.evvono.edt.enature")).thenReturn(true);
		// Resolves the path argument against the temporary folder.
		when(fProject.getFile(any(IPath.class))).thenAnswer(invocation -> file(dir.resolve(invocation.getArgument(0).toString())));
		// compile settings: top file and SPECMAN_PATH (lib/ holds xbus_util.e, imported by top.e)
		Files.createDirectories(dir.resolve("lib"));
		Files.writeString(dir.resolve("lib/xbus_util.e"), "<'\npackage xbus;\n'>\n");
		// E.g. "compile=xbus_types.e xbus_agent.e xbus_env.e
		// top.e\ntop=top.e\nspecman_path=<dir>/lib". Backslashes become forward slashes.
		Files.writeString(dir.resolve(".dvt/.edt_project.properties"), "compile=" + String.join(" ", FILES)
				+ "\ntop=top.e\nspecman_path=" + dir.resolve("lib").toString().replace("\\", "/") + "\n");
		List<IFile> files = new ArrayList<IFile>();
		for (String name : FILES) {
			Path path = dir.resolve(name);
			// Files.copy throws FileAlreadyExistsException if a file is already there, so each
			// instance needs a folder of its own.
			try (InputStream in = getClass().getResourceAsStream("/ovmcompliance/xbus/" + name)) {
				Files.copy(in, path);
			}
			files.add(file(path));
		}
		// Syntax errors are collected, not thrown; initializeClassifiesTheStructsByTheirUVMBase
		// checks that there are none.
		RfManager.getInstance().build(fProject, files, fSyntaxErrors);
		// Both flags are set on the manager singleton and stay set for later tests in the same
		// JVM.
		OVMComplianceManager.getInstance().setLimited(false);
		OVMComplianceManager.getInstance().setNotLimited(true);
	}

	private IFile file(Path path) throws Exception {
		IFile file = mock(IFile.class);
		when(file.getLocation()).thenReturn(IPath.fromOSString(path.toString()));
		when(file.getName()).thenReturn(path.getFileName().toString());
		when(file.getProject()).thenReturn(fProject);
		when(file.getContents()).thenAnswer(invocation -> new FileInputStream(path.toFile()));
		return file;
	}

	public String path(String name) {
		return fDir.resolve(name).toString();
	}

	/** The hits of a check as "F|P file:line details" (file relative to the project, "none" for none). */
	public List<String> hits(IOVMComplianceCheck check) {
		List<String> result = new ArrayList<String>();
		for (IOVMComplianceCheckHit hit : check.getHits()) {
			result.add((hit.isFailure() ? "F " : "P ") + shortName(hit.getFile()) + ":" + hit.getLine() + " " + hit.getDetails());
		}
		return result;
	}

	/** The hits of a statistic as "file:line xN details". */
	public List<String> hits(IOVMComplianceStatistic statistic) {
		List<String> result = new ArrayList<String>();
		for (IOVMComplianceStatisticHit hit : statistic.getHits()) {
			result.add(shortName(hit.getFile()) + ":" + hit.getLine() + " x" + hit.getNumberOfHits() + " " + hit.getDetails());
		}
		return result;
	}

	private String shortName(String file) {
		// Removes the folder and one separator, e.g. "<dir>/top.e" → "top.e". Any other path, such
		// as "none", is returned unchanged.
		return file.startsWith(fDir.toString()) ? file.substring(fDir.toString().length() + 1) : file;
	}

	/** The compliance project of the given mode, classified and built, for the xbus package. */
	public OVMProject build(int xvmMode) {
		OVMProject ovmProject = OVMComplianceBuilder.getInstance().initializeOVMProject(fProject, xvmMode);
		// Set before build, so the checks run for the xbus package.
		ovmProject.setPackageName("xbus");
		OVMComplianceBuilder.getInstance().build(ovmProject);
		return ovmProject;
	}
}
