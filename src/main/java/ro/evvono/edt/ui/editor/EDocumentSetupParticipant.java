/*
 * Ties the abstract e document setup participant to the shared EPluginConfig singleton;
 * EFileDocumentProvider installs one for its forwarding provider.
 */
package ro.evvono.edt.ui.editor;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.editor.AbstractEDocumentSetupParticipant;
import ro.evvono.edt.core.EPluginConfig;

/**
 * Document setup participant for e documents.
 */
public class EDocumentSetupParticipant extends AbstractEDocumentSetupParticipant{

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}
}
