package ro.evvono.edt.ui.properties.project;

import java.io.File;

import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.dvt.utils.DVTFileUtils;

/**
 * Class used to decide if buttons for Preferences Section of Specman Path set/prepend/overwite
 * should be rendered.
 */
public class SpecmanPathPrefButtons {

    public static final char APPEND = '0';

    public static final char PREPEND = '1';

    public static final char OVERWRITE = '2';

    public static final char NONE_PREF = '3';

    public static final String SPECMAN_PATH_PREF_BEGIN = "<ro.evvono.edt.specman_path_pref>";

    public static final String SPECMAN_PATH_PREF_END = "</ro.evvono.edt.specman_path_pref>";

    /**
     * @param dvtProject {@link IDVTProject}
     * @return a char that defines the state of the two buttons
     */
    public static char getFileButtonsState(IDVTProject dvtProject) {

        File dotDVTPreference = new File(
                dvtProject.getProject().getLocation().toFile(), "/.dvt/.dvt_preference");

        String properties = DVTFileUtils.getInstance().readFileContent(dotDVTPreference);
        // The state is the character right after the opening tag, which is 33 characters long.
        // Index 33 is read only when the content has at least 2 * 33 + 2 = 68 characters. The file
        // is expected to start with the tag, but that is not checked here.
        if (properties != null
                && properties.length() >= 2 * SPECMAN_PATH_PREF_BEGIN.length() + 2) {

            char c = properties.charAt(SPECMAN_PATH_PREF_BEGIN.length());
            if (c == APPEND || c == PREPEND || c == OVERWRITE)
                return c;
        }
        // A missing file, content that is too short or an unknown state character all yield
        // NONE_PREF.
        return NONE_PREF;
    }
}
