/* Stand-in for the DVT platform's build configuration manager: the comment settings of a project. */
package ro.evvono.dvt.buildconfig;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.DVTPlugin;

public class BuildConfigManager {

    /** Which comments document an element (the DVT "comments" build setting); empty means the default ones. */
    public static String getCommentsPreferences(IProject project) {
        return DVTPlugin.getDefault().getPreferenceStore().getString("build.comments");
    }
}
