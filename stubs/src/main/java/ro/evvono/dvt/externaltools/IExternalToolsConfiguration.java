/*
 * Stand-in for the DVT platform's external-tools configuration (how a tool's console output is scanned).
 */
package ro.evvono.dvt.externaltools;

public interface IExternalToolsConfiguration {
}
