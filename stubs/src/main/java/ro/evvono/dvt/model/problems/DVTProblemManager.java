/*
 * Stand-in for the DVT platform's problem manager: each reported problem becomes a persistent Eclipse marker of its
 * category's type on the file (or, for a file outside the project, on the project with the path as location).
 */
package ro.evvono.dvt.model.problems;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTProblemManager {

    /** Marker attribute holding the parser's error code. */
    public static final String ERROR_CODE = "errorCode";

    private static final DVTProblemManager fInstance = new DVTProblemManager();

    public static DVTProblemManager getInstance() {
        return fInstance;
    }

    public void reportProblem(DVTProblem problem) {
        IResource resource = getResource(problem.project, problem.path);
        if (resource == null) {
            return;
        }
        try {
            IMarker marker = resource.createMarker(problem.category.getMarkerType());
            marker.setAttributes(
                    new String[] { IMarker.MESSAGE, IMarker.SEVERITY, IMarker.LINE_NUMBER, IMarker.LOCATION, ERROR_CODE },
                    new Object[] { problem.message, problem.severity, problem.line,
                            resource instanceof IProject ? problem.path : null, problem.errorCode });
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    public void removeProblemsWithCategoryAndPath(IProject project, EProblemCategories category, String path) {
        IResource resource = getResource(project, path);
        if (resource == null) {
            return;
        }
        try {
            if (!(resource instanceof IProject)) {
                resource.deleteMarkers(category.getMarkerType(), true, IResource.DEPTH_ZERO);
                return;
            }
            for (IMarker marker : resource.findMarkers(category.getMarkerType(), true, IResource.DEPTH_ZERO)) {
                if (path.equals(marker.getAttribute(IMarker.LOCATION, null))) {
                    marker.delete();
                }
            }
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    public void removeProblemsWithCategory(IProject project, EProblemCategories category) {
        try {
            if (project.isAccessible()) {
                project.deleteMarkers(category.getMarkerType(), true, IResource.DEPTH_INFINITE);
            }
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    /** The markers are persistent by themselves: nothing more to save. */
    public void save(IProject project) {
    }

    /** The project's file at that absolute path, or the project itself when the path is outside it. */
    private static IResource getResource(IProject project, String path) {
        if (project == null || path == null) {
            return null;
        }
        IPath location = project.getLocation();
        IPath filePath = new Path(path);
        if (location != null && location.isPrefixOf(filePath)) {
            return project.getFile(filePath.makeRelativeTo(location));
        }
        return project;
    }
}
