/*
 * Stand-in for the DVT platform's launch-configuration constants (the e plug-in's constants extend it).
 */
package ro.evvono.dvt.launch;

public interface IDVTLaunchConfigurationConstants {
}
