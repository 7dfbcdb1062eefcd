/*
 * Stand-in for the DVT platform's Specador HTML preview: the build listener that refreshes the preview (no preview
 * is shown in this build).
 */
package ro.evvono.dvt.wizards.specador;

public class SpecadorPreviewListener {

    public static final SpecadorPreviewListener INSTANCE = new SpecadorPreviewListener();
}
