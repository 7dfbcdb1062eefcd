/*
 * Stand-in for the DVT platform's default external-tools configuration.
 */
package ro.evvono.dvt.externaltools;

public class ExternalToolsConfiguration implements IExternalToolsConfiguration {
}
