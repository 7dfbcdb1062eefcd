/*
 * Stand-in for the DVT platform's constants used by the e plug-in.
 */
package ro.evvono.dvt;

import org.eclipse.core.runtime.QualifiedName;

public interface IDVTConstants {

    /** Session property of a file that holds the verification hierarchy breadcrumb input. */
    QualifiedName VH_BREADCRUMB_QN = new QualifiedName(DVTPlugin.PLUGIN_ID, "vhBreadcrumb");
}
