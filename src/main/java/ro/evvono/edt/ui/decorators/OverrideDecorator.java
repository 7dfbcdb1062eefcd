package ro.evvono.edt.ui.decorators;

import ro.evvono.edt.base.ui.decorators.AbstractOverrideDecorator;

/**
 * This class handles the decorator for the fields/methods that
 * override another field or method
 */
public class OverrideDecorator extends AbstractOverrideDecorator {

	/**
	 * Fixed string identifier of this decorator. Code that refers to the decorator by ID depends
	 * on this exact value.
	 */
	public static final String ID = "ro.evvono.edt.OverrideDecorator"; //$NON-NLS-1$

}
