/* Stand-in for the DVT platform's view update job: only its cancellation is read by the contributors. */
package ro.evvono.dvt.ui.views;

public class UpdateJob {

    private volatile boolean fCanceled;

    public void cancel() {
        fCanceled = true;
    }

    public boolean isCanceled() {
        return fCanceled;
    }
}
