/*
 * Resolves a dynamic variable to one command string that, for each test file, restores top.esv and
 * then loads that test. The checks on the project match the other variable resolvers: an error
 * when no project can be inferred or it is inaccessible, and null when there is no e model or
 * nothing to compile.
 */
package ro.evvono.edt.externaltools;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IDynamicVariable;

import ro.evvono.dvt.externaltools.DVTProjectEnhancedDynamicVariableResolver;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;
import ro.evvono.edt.model.EModelManager;

public class SpecmanTestsVariableResolver extends
		DVTProjectEnhancedDynamicVariableResolver {

	@Override
	public String resolveValue(IDynamicVariable variable, String argument)
			throws CoreException {
		final IProject project = getProject();

		if (project == null) {
			throw new CoreException(new Status(IStatus.ERROR,
				"ro.evvono.dvt",
				"Cannot resolve ${" + variable.getName()
					+ "}: unable to infer project."));
		}

		if (project.isAccessible() && (project.getLocation() != null)) {

			final IEProject eProject = EModelManager.getInstance().getEModel()
				.getEProject(project);

			if (eProject == null) {
				return null;
			}

			final CompilationUnitProperties compilationUnitProperties =
				eProject.getCompilationUnitProperties(false);

			if (!compilationUnitProperties.hasFilesToCompile()) {
				return null;
			}

			final List<ParserPath> allTests = compilationUnitProperties.testFiles();
			StringBuilder loadSpecmanTests = new StringBuilder();
			
			// With no tests, or a null list, the result is an empty string, not null.
			if(allTests != null && !allTests.isEmpty()) {
				for(ParserPath test : allTests) {
					// Each ParserPath is appended through its string form; for example, tests t1.e
					// and t2.e give "res top.esv; loa t1.e;res top.esv; loa t2.e;", with no space
					// between the commands.
					loadSpecmanTests.append("res top.esv; loa ").append(test).append(";");
				}
			}		
			
			return loadSpecmanTests.toString();
		}
		throw new CoreException(new Status(IStatus.ERROR,
			"ro.evvono.dvt", "Cannot resolve ${"
				+ variable.getName() + "}: project " + project.getName()
				+ " is not accessible."));

	}

}
