/*
 * Wraps one cover item for templates, keeping the typed reflection element beside what Wrapper
 * receives.
 */
package ro.evvono.edt.specador;

import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfCoverItem;

public class CoverItemWrapper extends Wrapper {
	RfCoverItem coverItem;

	CoverItemWrapper(SpecadorModel model, RfCoverItem coverItem) {
		super(model, coverItem);
		this.coverItem = coverItem;
	}


}
