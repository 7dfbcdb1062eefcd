/*
 * Concrete e editor that installs the e-partitioning document provider and answers the file-system
 * breadcrumb lookup that EEditorCommon falls back to.
 */
package ro.evvono.edt.ui.editor;

import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.fsbreadcrumb.FSBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.fsbreadcrumb.FSBreadcrumbViewer;

public class EEditor extends EEditorCommon {
	/**
	 * Uses a document provider that applies the e partitioning.
	 */
	@Override
	protected void initializeEditor() {
		// The provider is set before the base initialization runs, so that step already sees it.
		setDocumentProvider(new EFileDocumentProvider());
		super.initializeEditor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected AbstractBreadcrumbUtils getFSBreadcrumbUtils(Class<?> breadcrumbType) {
		AbstractBreadcrumbUtils breadcrumbUtils;

		// This is an exact class match, so subclasses and other types get null.
		if (breadcrumbType == FSBreadcrumbViewer.class) {
			breadcrumbUtils = FSBreadcrumbUtils.getInstance();
		} else {
			breadcrumbUtils = null;
		}

		return breadcrumbUtils;
	}

}
