/*
 * Binds text search to the E project nature and the E plugin configuration, and prepares each
 * searched document for E.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.jface.text.IDocument;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.views.AbstractESearchContributor;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.editor.EDocumentSetupParticipant;

public class ESearchContributor extends AbstractESearchContributor {

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public String getNature() {
		return "ro.evvono.edt.enature";
	}

	@Override
	public void installPartitionerForFile(IDocument doc) {
		// A new setup participant is created on every call and applied to the given document so
		// that it is partitioned for E.
		new EDocumentSetupParticipant().setup(doc);
	}

}
