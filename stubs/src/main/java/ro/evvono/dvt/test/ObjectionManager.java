/*
 * Stand-in for the DVT platform's objection manager, which DVT's own test harness waits on. That harness is not
 * part of this build, so clearing an objection has nobody to tell.
 */
package ro.evvono.dvt.test;

public class ObjectionManager {

    private static final ObjectionManager fInstance = new ObjectionManager();

    public static ObjectionManager getInstance() {
        return fInstance;
    }

    public void clear(Objection objection) {
    }
}
