/* Stand-in for the DVT platform's references search action: the extensions of the source files searched in a project. */
package ro.evvono.dvt.ui.search;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.utils.DVTFileUtils;

public class BaseReferencesInWorkspaceAction {

    /** e source content type (the only language plug-in of this build). */
    private static final String E_SOURCE_CONTENT_TYPE = "ro.evvono.edt.ESource";

    public static String[] getFileExtensions(IProject project) {
        String[] extensions = DVTFileUtils.getInstance().getExtensionsForContentType(E_SOURCE_CONTENT_TYPE, false);
        for (int i = 0; i < extensions.length; i++) {
            extensions[i] = "*." + extensions[i];
        }
        return extensions.length == 0 ? new String[] { "*.e" } : extensions;
    }
}
