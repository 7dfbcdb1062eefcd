/*
 * Stand-in for the DVT platform's test objections: states that DVT's own test harness waits for.
 */
package ro.evvono.dvt.test;

public enum Objection {
    EDT_INITIALIZED
}
