/*
 * Stand-in for the DVT platform's pair of values.
 */
package ro.evvono.dvt.utils;

public class DVTPair<F, S> {

    public final F first;

    public final S second;

    public DVTPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
