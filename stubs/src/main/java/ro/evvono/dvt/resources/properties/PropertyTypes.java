/* Stand-in for the DVT platform's resource properties: the session properties the build sets on the e files. */
package ro.evvono.dvt.resources.properties;

import org.eclipse.core.runtime.QualifiedName;

import ro.evvono.dvt.DVTPlugin;

public enum PropertyTypes {

    /** A file of the compile list (compiled itself or through a top file). */
    QN_IMPORTED_FILE,
    /** The test file currently in use. */
    QN_ACTIVE_TEST_FILE,
    /** A test file. */
    QN_TEST_FILE;

    private final QualifiedName fName = new QualifiedName(DVTPlugin.PLUGIN_ID, name());

    public QualifiedName getQualifiedName() {
        return fName;
    }
}
