package ro.evvono.edt.ui.editor;

import org.eclipse.jface.text.IDocument;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.dhbreadcrumb.DHBreadcrumbViewer;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbViewer;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbViewer;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.editor.AbstractEEditor;
import ro.evvono.edt.core.EPluginConfig;

/**
 * The {@link EEditor} class represents editors displaying files in e language.
 */
public abstract class EEditorCommon extends AbstractEEditor {
	/**
	 * The ID for this editor as used within the plug-in definition file.
	 */
	public static final String ID = "ro.evvono.edt.ui.editor.EEditor"; //$NON-NLS-1$


	protected EEditorCommon() {
		super();
	}

	/**
	 * Creates the editor for the given document.
	 * 
	 * @param document
	 */
	protected EEditorCommon(IDocument document) {
		super(document);
	}


	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	/**
	 * This returns the common ID even for subclasses, so every variant registers under one editor
	 * ID.
	 */
	@Override
	public String getEditorID() {
		return EEditorCommon.ID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCodePartition() {
		// This must equal the partitioning name passed to ForwardingDocumentProvider in
		// EFileDocumentProvider, or the editor looks up a partitioning that was never installed.
		return "__e_partitioning"; //$NON-NLS-1$
	}

	/**
	 * Dispatches on the viewer class. DH gets null, VH and Scope get e singletons, and every other
	 * type is left to the subclass hook.
	 */
	@Override
	public AbstractBreadcrumbUtils getBreadcrumbUtils(Class<?> breadcrumbType) {
		AbstractBreadcrumbUtils breadcrumbUtils;

		if (breadcrumbType == DHBreadcrumbViewer.class) {
			// e does not use DH breadcrumbs.
			breadcrumbUtils = null;
		} else if (breadcrumbType == VHBreadcrumbViewer.class) {
			breadcrumbUtils = EVHBreadcrumbUtils.getInstance();
		} else if (breadcrumbType == ScopeBreadcrumbViewer.class) {
			breadcrumbUtils = EScopeBreadcrumbUtils.getInstance();
		} else {
			breadcrumbUtils = getFSBreadcrumbUtils(breadcrumbType);
		}

		return breadcrumbUtils;
	}

	/**
	 * Gets the 'e' breadcrumb utils that extends and handles the functionality
	 * for {@link ro.evvono.dvt.ui.editor.fsbreadcrumb.FSBreadcrumbViewer}
	 * 
	 * @param breadcrumbType the type of the breadcrumb
	 * @return the 'e' breadcrumb utils for {@link ro.evvono.dvt.ui.editor.fsbreadcrumb.FSBreadcrumbViewer}
	 */
	protected abstract AbstractBreadcrumbUtils getFSBreadcrumbUtils(Class<?> breadcrumbType);
}
