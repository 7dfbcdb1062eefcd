/*
 * Wraps one enum item for templates; getComment is overridden to build the comment list from the
 * enum item's own comment block through the inherited overload.
 */
package ro.evvono.edt.specador;

import java.util.List;

import ro.evvono.dvt.specador.templates.SpecadorCommentWrapper;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfEnum;

public class EnumItemWrapper extends Wrapper {
	RfEnum enumItem;

	EnumItemWrapper(SpecadorModel model, RfEnum enumItem) {
		super(model, enumItem);
		this.enumItem = enumItem;
	}

	@Override
	public List<SpecadorCommentWrapper> getComment() {
		return this.getComment(enumItem.getCommentBlock());
	}

}
