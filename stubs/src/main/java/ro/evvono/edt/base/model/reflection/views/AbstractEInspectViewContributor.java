/* Stand-in for the e base plug-in's base of the e contributor to the DVT Inspect view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;

public abstract class AbstractEInspectViewContributor extends AbstractEViewContributor {

    public abstract void updatePreviewer(DVTPreviewSourceViewer previewer, IHyperlinkDetector currentHyperlinkDetector, boolean showDefinition);
}
