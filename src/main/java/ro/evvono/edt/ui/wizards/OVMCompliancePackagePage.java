/*
 * Shows a list of package names in a checkbox table and treats the page as complete only when
 * exactly one entry is checked. createControl builds the table, attaches the content and label
 * providers and a selection listener, then takes its list from the owning OVMComplianceWizard
 * through setInput. Every input or selection change runs updatePageProperties, which validates the
 * check count, sets the error message and completion flag and, when valid, writes the checked name
 * into the OVMProject given by setOVMProject. A valid check therefore requires setOVMProject to
 * have been called first, because fOVMProject is used without a null test.
 */
package ro.evvono.edt.ui.wizards;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.wizards.AbstractWizardPage;
import ro.evvono.edt.ovmcompliance.OVMProject;

public class OVMCompliancePackagePage extends AbstractWizardPage {
	private OVMProject fOVMProject;

	protected CheckboxTableViewer fTableViewer;

	/**
	 * Expects the viewer input to be an ArrayList of names, and a null input yields no rows; only
	 * a non-null new input triggers revalidation.
	 */
	class PackageContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {

			@SuppressWarnings("unchecked")
			ArrayList<String> packages = (ArrayList<String>) inputElement;
			if (packages != null) {
				return packages.toArray();
			}

			return new Object[0];
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if (newInput != null) {
				updatePageProperties();
			}
		}

		public void dispose() {

		}
	}

	/**
	 * Gives every row the same package icon and uses the element string itself as its text,
	 * ignoring the column index.
	 */
	static class PackageLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			return DVTImages.imageCache.getImage(DVTImages.OUTLINE_PACKAGE);
		}

		public String getColumnText(Object element, int columnIndex) {

			return (String) element;
		}
	}

	/**
	 * This is called to let the page free related resources.
	 * 
	 */
	@Override
	public void dispose() {
		// Clearing the viewer makes any later setInput call do nothing, since setInput checks it
		// for null.
		fTableViewer = null;
		super.dispose();
	}

	protected OVMCompliancePackagePage(String pageName, ImageDescriptor image) {
		super(pageName);
		this.setTitle("Package name selection");
		this.setDescription("Select the package to review.");
		this.setImageDescriptor(image);
	}

	protected void setOVMProject(OVMProject ovmProject) {
		this.fOVMProject = ovmProject;
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);

		GridLayout layout = new GridLayout();
		// The two columns hold the table on the left and the buttons composite on the right.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION	| SWT.CHECK;
		Table table = new Table(composite, style);
		GridData data = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(data);

		table.setHeaderVisible(false);
		table.setLinesVisible(true);

		fTableViewer = new CheckboxTableViewer(table);
		fTableViewer.setLabelProvider(new PackageLabelProvider());
		fTableViewer.setContentProvider(new PackageContentProvider());

		fTableViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						updatePageProperties();
					}
				});

		Composite buttons = new Composite(composite, SWT.NONE);
		// The buttons composite does not grab extra space, so the table takes the remaining width
		// and height.
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttons.setLayout(layout);

		setControl(composite);
		Dialog.applyDialogFont(parent);

		// The cast requires this page to belong to an OVMComplianceWizard; the input is set after
		// setControl so that validation runs against a page that already has its control.
		setInput(((OVMComplianceWizard) getWizard()).getPackagePageInput());
	}

	private void updatePageProperties() {

		// isValid also sets or clears the error message, so it must run before the completion flag
		// is decided.
		boolean pageValid = isValid();
		setPageComplete(pageValid);

		if (pageValid == false) {
			return;
		}

		fOVMProject.setPackageName(getSelectedPackage());
	}

	/**
	 * Returns the data of the first checked row, which is the element string, or null if none is
	 * checked; it is called only after isValid has confirmed exactly one.
	 */
	private String getSelectedPackage() {
		TableItem[] items = fTableViewer.getTable().getItems();
		for (TableItem item : items) {
			if (item.getChecked()) {
				return (String) item.getData();
			}
		}
		return null;
	}

	private int getSelectedPackagesNumber() {
		int result = 0;
		TableItem[] items = fTableViewer.getTable().getItems();
		for (TableItem item : items) {
			if (item.getChecked()) {
				result++;
			}
		}
		return result;
	}

	private boolean isValid() {
		try {
			// Clearing both messages first stops a stale error from staying visible once the
			// selection becomes valid.
			setErrorMessage(null);
			setMessage(null);

			// For example, no checked rows gives the first error, two checked rows gives the
			// second, and exactly one returns true.
			if (getSelectedPackagesNumber() == 0) {
				setErrorMessage("One package name must be selected.");
				return false;
			}

			if (getSelectedPackagesNumber() > 1) {
				setErrorMessage("Only one package name must be selected.");
				return false;
			}

			return true;
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
			return false;
		}
	}

	private void setInput(ArrayList<String> input) {
		if (fTableViewer != null) {
			fTableViewer.setInput(input);
			// Unchecks everything and then checks the first element, so an input of ["core",
			// "main"] starts with "core" checked; a null or empty input leaves nothing checked and
			// the page incomplete.
			fTableViewer.setAllChecked(false);

			if (input != null && !input.isEmpty()) {
				fTableViewer.setChecked(input.get(0), true);
			}

			// Revalidation is repeated here because the run triggered by inputChanged happens
			// inside setInput, before any row has been checked.
			updatePageProperties();
		}
	}

}
