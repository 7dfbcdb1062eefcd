/*
 * Stand-in for the DVT platform's Specador template API: a documented package.
 */
package ro.evvono.dvt.specador.templates;

public interface IPackageWrapper extends IFreeMarkerWrapper {
}
