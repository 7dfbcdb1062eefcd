/* Stand-in for the DVT platform's problem record: one error or warning of a category at a file path and line. */
package ro.evvono.dvt.model.problems;

import org.eclipse.core.resources.IProject;

public class DVTProblem {

    public final IProject project;
    public final EProblemCategories category;
    /** Absolute OS path of the file. */
    public final String path;
    /** 1-based line. */
    public final int line;
    public final String message;
    /** IMarker.SEVERITY_ERROR or IMarker.SEVERITY_WARNING. */
    public final int severity;
    public final String errorCode;

    public DVTProblem(IProject project, EProblemCategories category, String path, int line, String message,
            int severity, String errorCode) {
        this.project = project;
        this.category = category;
        this.path = path;
        this.line = line;
        this.message = message;
        this.severity = severity;
        this.errorCode = errorCode;
    }
}
