/*
 * Gives the Inspect view E-language handling by reporting the E language kind, returning the E
 * plugin configuration singleton, and accepting only reflection tree wrappers. The previewer
 * update hook has an empty body, so the previewer, hyperlink detector and showDefinition flag it
 * receives are ignored.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractEInspectViewContributor;
import ro.evvono.edt.base.model.reflection.views.RfTreeElementWrapper;
import ro.evvono.edt.core.EPluginConfig;

public class EInspectViewContributor extends AbstractEInspectViewContributor {

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}
	
	/**
	 * This contributor should be able to give information about RfElement
	 */
	@Override
	public boolean adaptsTo(Object adapted) {
		// Null and any object that is not a reflection tree wrapper give false.
		if (adapted instanceof RfTreeElementWrapper) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void updatePreviewer(DVTPreviewSourceViewer previewer,
			IHyperlinkDetector currentHyperlinkDetector, boolean showDefinition) {
	}

}
