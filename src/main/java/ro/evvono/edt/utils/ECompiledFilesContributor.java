package ro.evvono.edt.utils;

/**
 * Provides a list of source files compiled for a project
 */
public class ECompiledFilesContributor extends ECompiledFilesContributorCommon {
}
