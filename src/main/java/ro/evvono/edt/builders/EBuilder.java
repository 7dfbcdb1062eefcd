package ro.evvono.edt.builders;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import ro.evvono.dvt.core.DVTNature;

/**
 * Implements the eclipse Builder interface for e projects.
 *
 */
public class EBuilder extends IncrementalProjectBuilder {

	/**
	 * Builder identifier.
	 */
	public static final String ID = "ro.evvono.edt.contextbuilder";

	/**
	 * Updates the deprecated project configuration; no build is performed.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
			throws CoreException {
		// Only migrates the project configuration. Returning null asks the platform for no other
		// project deltas on the next run.
		DVTNature.updateDeprecatedProject(getProject());
		return null;
	}
}
