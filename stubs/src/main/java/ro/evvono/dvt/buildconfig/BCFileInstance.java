/* Stand-in for the DVT platform's build configuration: one compiled file of a build configuration (type only). */
package ro.evvono.dvt.buildconfig;

public class BCFileInstance {
}
