package ro.evvono.edt.ui.decorators;

import ro.evvono.edt.base.ui.decorators.AbstractTestFileDecorator;

/**
 * This is the decorator for the test files. The icon will be
 * seen on the collection object and on every test that is in
 * files marked as test files.
 */
public class TestFileDecorator extends AbstractTestFileDecorator {

	
	public static final String ID = "ro.evvono.edt.TestFileDecorator"; //$NON-NLS-1$


	/**
	 * This is the same nature string that the e language breadcrumb segment in
	 * EScopeBreadcrumbUtilsCommon carries.
	 */
	@Override
	public String getNature() {
		return "ro.evvono.edt.enature"; //$NON-NLS-1$
	}

}
