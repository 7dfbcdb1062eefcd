/*
 * Stand-in for the DVT platform's common utilities used by the e plug-in.
 */
package ro.evvono.dvt.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class DVTUtilsCommon {

    public static final DVTUtilsCommon INSTANCE = new DVTUtilsCommon();

    /** The path with the separators of this platform. */
    public String getCrossPlatformPath(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('\\', '/').replace('/', File.separatorChar);
    }

    public void closeClosable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
