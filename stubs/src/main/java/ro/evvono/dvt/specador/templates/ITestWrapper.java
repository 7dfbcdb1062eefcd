/*
 * Stand-in for the DVT platform's Specador template API: a documented test file.
 */
package ro.evvono.dvt.specador.templates;

public interface ITestWrapper extends IFreeMarkerWrapper {
}
