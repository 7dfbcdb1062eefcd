/* Stand-in for the e base plug-in's bridge from parser and semantic errors to DVT problems. */
package ro.evvono.edt.base.model.problems;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.problems.DVTProblem;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.edt.base.model.reflection.semantic.RfSemanticError;
import ro.evvono.etools.eparser.EToolsException;

public class Bridge {

    /** A syntax problem of the file at path (consoleDisplay and outside are DVT console/view hints, not shown here). */
    public static DVTProblem from(IProject project, EToolsException error, String path, boolean consoleDisplay,
            boolean outside) {
        return new DVTProblem(project, EProblemCategories.E_SYNTAX, path, error.getLine(), error.getMessage(),
                IMarker.SEVERITY_ERROR, error.errorCode);
    }

    public static DVTProblem from(IProject project, RfSemanticError error, boolean consoleDisplay, boolean outside) {
        return new DVTProblem(project, EProblemCategories.E_SEMANTIC, error.getFilePath(), error.getLine(),
                error.getMessage(), IMarker.SEVERITY_ERROR, null);
    }
}
