/*
 * Stand-in for the DVT platform's resource utilities used by the e plug-in.
 */
package ro.evvono.dvt.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class Utils {

    /** The canonical file-system path of a location (null for none). */
    public static String canonicPath(IPath path) {
        return path == null ? null : canonicPath(path.toOSString());
    }

    public static String canonicPath(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return new File(path).getAbsolutePath();
        }
    }

    /** The open workspace project of that name, or null. */
    public static IProject getProject(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        return project.exists() ? project : null;
    }

    /** The open workspace projects that have at least one of the natures, or null when there are none. */
    public static ArrayList<IProject> getNatureMatchingProjects(String[] natureIds) {
        ArrayList<IProject> result = new ArrayList<>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (!project.isOpen()) {
                continue;
            }
            for (String natureId : natureIds) {
                try {
                    if (project.hasNature(natureId)) {
                        result.add(project);
                        break;
                    }
                } catch (CoreException e) {
                    // not readable: skip
                }
            }
        }
        return result.isEmpty() ? null : result;
    }
}
