/*
 * Stand-in for the DVT platform's Specador template API: a design instance (not documented for e).
 */
package ro.evvono.dvt.specador.templates;

public interface IDesignInstanceWrapper extends IFreeMarkerWrapper {
}
