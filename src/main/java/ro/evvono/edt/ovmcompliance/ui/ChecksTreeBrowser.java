/*
 * Builds a two-pane view of compliance checks: the left pane has a title with a restore button,
 * filter controls and a tree of a summary item, categories and their checks; the right pane has a
 * details header above a stack of four pages. Selecting in the tree stores the element in
 * fSelectedItem, and updateLeftPart fills and raises the page for its type. Filter toggles and
 * presets only change toggle states, then updateTree refreshes so ComplianceCheckFilter re-runs on
 * the tree and category table. Edits from the properties dialog or mark-as radios are saved on the
 * check, then shown by refreshing these views.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.base.utils.EDTFileUtils;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCategory;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckBase;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckHit;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;

/**
 * Implements IReportUpdateListener so the report can call reportUpdate. All widgets are built in
 * the constructor, so every listener and update method assumes fields such as fTree,
 * fCategoriesTable and the hide toggles are already set.
 */
public class ChecksTreeBrowser implements IReportUpdateListener {

	/**
	 * Creates the fonts for the title and description labels; they are released only in dispose.
	 */
	private FontFactory fFontFactory;

	/**
	 * Right-hand side; it is laid out again after every page switch or status change so that
	 * excluded rows and the new stack top take effect.
	 */
	private Composite fRightPartComposite;
	private Composite fLeftPartComposite;
	private TreeViewer fTree;
	/**
	 * Radio buttons on the manual-check page; each carries its IOVMComplianceManualCheck status
	 * constant as widget data, which MarkAsButtonSelectionListener reads back.
	 */
	private Button fMarkAsPassedButton;
	private Button fMarkAsFailedButton;
	private Button fMarkAsNotAppliedButton;

	/**
	 * Preset filter combo; item 0 is a placeholder label that resetFiltersList restores and that
	 * is blanked when the user opens the list or picks a preset.
	 */
	private Combo fFiltersList;
	/**
	 * Toggle buttons whose pressed state means hide: ComplianceCheckFilter reads them on every
	 * refresh, and their data strings feed the tooltips.
	 */
	private Button fHidePassedButton;
	private Button fHideErrorButton;
	private Button fHideWarningButton;
	private Button fHideInfoButton;
	private Button fHideNotAppliedButton;
	private Button fHideDisabledButton;
	private Button fHideAutomaticButton;
	private Button fHideManualButton;

	private Label fDetailsTitle;
	private Label fDetailsDescription;
	/**
	 * Row holding the status icon and text; its GridData.exclude keeps it from taking space while
	 * no check is shown.
	 */
	private Composite fCheckStatusDetailsContainer;
	private Label fCheckStatusIcon;
	private Label fCheckStatusText;
	private Button fCheckProperties;

	/**
	 * Chooses which of the four pages under the details group is visible; StackLayout hides every
	 * child but topControl, so no page shows until updateLeftPart sets it.
	 */
	private StackLayout fContentsStack;

	private Composite fSummaryComposite;
	private TableViewer fSummaryTable;
	private Text fSummaryTableDetails;
	private Composite fCategoriesComposite;
	private TableViewer fCategoriesTable;
	private Text fCategoriesTableDetails;
	private Composite fChecksComposite;
	private TableViewer fChecksTable;
	private Composite fManualChecksComposite;

	/**
	 * Element most recently selected in the tree, assigned only by
	 * ChecksTreeSelectionChangedListener; the properties dialog, the mark-as radios, updateTree
	 * and updateLeftPart all act on it. It may be the summary string, a category, a check or null.
	 */
	private Object fSelectedItem;

	private final IProject fProject;

	/**
	 * Used by the restore-defaults button to reset check settings and notify the report's
	 * listeners.
	 */
	private OVMComplianceReport fComplianceReport;

	private Color fBackgroundColor;
	/**
	 * Background of the read-only details text boxes under the summary and category tables, looked
	 * up by key in the JFace color registry.
	 */
	private Color fInfoBackgroundColor;

	/**
	 * Modal OK/Cancel dialog for one check: an enable/disable group, a severity group only for
	 * automatic checks, and a restore button. Settings are written and saved only when OK is
	 * pressed; Cancel writes nothing.
	 */
	static final class CheckPropertiesDialog extends MessageDialog {

		Button fErrorRadio;
		Button fWarningRadio;
		Button fInfoRadio;

		Button fEnableRadio;
		Button fDisableRadio;

		/**
		 * Check being edited; open refuses to show the dialog when it is null.
		 */
		final IOVMComplianceCheckBase fCheck;

		public CheckPropertiesDialog(IOVMComplianceCheckBase check) {

			// Parented to the active workbench window's shell with no image. MessageDialog gives
			// each button its index as id, so the OK label at index 0 arrives in buttonPressed as
			// IDialogConstants.OK_ID, and index 0 is also the default button.
			super(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getShell(),
					Messages.ChecksTreeBrowser_Check_Properties_Dialog_Title,
					null,
					Messages.ChecksTreeBrowser_Check_Properties_Dialog_Description,
					NONE,
					new String[] { IDialogConstants.OK_LABEL,
							IDialogConstants.CANCEL_LABEL }, 0);
			fCheck = check;
		}

		@Override
		public int open() {

			// Returning -1 matches neither Window.OK nor Window.CANCEL, so the caller skips its
			// refresh when there is no check to edit.
			if (fCheck != null) {
				return super.open();
			} else {
				return -1;
			}
		}

		@Override
		protected void buttonPressed(int buttonId) {
			// Only OK writes settings; any other button just closes the dialog with its id as the
			// return code.
			if (buttonId == IDialogConstants.OK_ID) {

				// Manual checks are tested first: the severity radios exist only for non-manual
				// checks, so a manual check that also matched IOVMComplianceCheck must not reach
				// the severity branch, where those fields would be null.
				if (fCheck instanceof IOVMComplianceManualCheck) {

					IOVMComplianceManualCheck check = (IOVMComplianceManualCheck) fCheck;

					// Saves only when the chosen radio differs from the current state, so pressing
					// OK without a change causes no write.
					if (fEnableRadio.getSelection() && (check.isEnabled() == false)) {

						check.setEnabledAndSave(true);

					} else if (fDisableRadio.getSelection()
							&& check.isEnabled()) {

						check.setEnabledAndSave(false);
					}

				} else if (fCheck instanceof IOVMComplianceCheck) {

					IOVMComplianceCheck check = (IOVMComplianceCheck) fCheck;

					// If the stored severity matched none of the three constants, no radio was
					// preselected; unless the user picks one, none of these branches runs and the
					// severity stays as it was.
					if (fErrorRadio.getSelection()) {
						check.setSeverityAndSave(IOVMComplianceCheck.SEVERITY_ERROR);
					} else if (fWarningRadio.getSelection()) {
						check.setSeverityAndSave(IOVMComplianceCheck.SEVERITY_WARNING);
					} else if (fInfoRadio.getSelection()) {
						check.setSeverityAndSave(IOVMComplianceCheck.SEVERITY_INFO);
					}

					// After a change of enabled state the check is re-run with performCheck so its
					// hits and status match the new state before the views refresh; a change of
					// severity alone does not re-run it.
					if (fEnableRadio.getSelection() && (check.isEnabled() == false)) {

						check.setEnabledAndSave(true);

						check.performCheck();

					} else if (fDisableRadio.getSelection()
							&& check.isEnabled()) {

						check.setEnabledAndSave(false);

						check.performCheck();
					}
				}
			}
			
			// With OK the return code equals Window.OK, which ChecksPropertiesButtonListener waits
			// for before refreshing anything.
			setReturnCode (buttonId);
			close();
		}

		@Override
		protected Control createDialogArea(Composite parent) {

			// Two equal-width columns: the first row holds the enable group and either the
			// severity group or a placeholder, the second row the restore button.
			Composite contents = new Composite(parent, SWT.NONE);

			GridLayout gl = new GridLayout(2, true);
			gl.horizontalSpacing = 20;
			gl.verticalSpacing = 15;
			gl.marginHeight = 0;
			gl.marginWidth = 0;

			contents.setLayout(gl);

			Group endisGroup = new Group(contents, SWT.SHADOW_IN);
			endisGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			endisGroup.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Enable_Disable_Group);
			endisGroup.setLayout(new GridLayout(1, false));

			fEnableRadio = new Button(endisGroup, SWT.RADIO);
			fEnableRadio.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Enable_Radio);
			fEnableRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			fDisableRadio = new Button(endisGroup, SWT.RADIO);
			fDisableRadio.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Disable_Radio);
			fDisableRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			// Exactly one of the two enable radios starts selected, so buttonPressed always finds
			// one of them chosen.
			if (fCheck.isEnabled()) {
				fEnableRadio.setSelection(true);
			} else {
				fDisableRadio.setSelection(true);
			}

			// Severity applies only to automatic checks, that is checks of IOVMComplianceCheck
			// type that are not manual.
			if ((fCheck instanceof IOVMComplianceCheck) && ((fCheck instanceof IOVMComplianceManualCheck) == false)) {

				IOVMComplianceCheck check = (IOVMComplianceCheck) fCheck;

				Group severityGroup = new Group(contents, SWT.SHADOW_IN);
				severityGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				severityGroup.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Severity_Group);
				severityGroup.setLayout(new GridLayout(1, false));

				fErrorRadio = new Button(severityGroup, SWT.RADIO);
				fErrorRadio.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Severity_Error);
				fErrorRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

				fWarningRadio = new Button(severityGroup, SWT.RADIO);
				fWarningRadio.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Severity_Warning);
				fWarningRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

				fInfoRadio = new Button(severityGroup, SWT.RADIO);
				fInfoRadio.setText(Messages.ChecksTreeBrowser_Check_Properties_Dialog_Severity_Info);
				fInfoRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

				// Preselects the current severity; a value matching none of the constants leaves
				// all three radios cleared.
				if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_ERROR) {
					fErrorRadio.setSelection(true);
				} else if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_WARNING) {
					fWarningRadio.setSelection(true);
				} else if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_INFO) {
					fInfoRadio.setSelection(true);
				}
			} else {

				// Fills the second cell of the first row so the restore button starts in the first
				// column of the next row.
				Label dummy = new Label(contents, SWT.NONE);
				dummy.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

			}

			Button defaultPush = new Button(contents, SWT.PUSH);
			defaultPush.setText(Messages.OVMComplianceReport_Main_Page_Checks_Restore_Button);
			defaultPush.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

			// The restore action is handled by ChecksTreeBrowserCheckPropertiesDialogClosure,
			// which receives this dialog.
			defaultPush.addSelectionListener(new ChecksTreeBrowserCheckPropertiesDialogClosure(
					this));

			return contents;
		}
	}

	/**
	 * Handler for the properties button in the details header: opens CheckPropertiesDialog for the
	 * selected check and, after OK, refreshes the page, status row and tree so they show the saved
	 * settings.
	 */
	private final class ChecksPropertiesButtonListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

				public void run() {

					// The properties button is visible only while a check is shown, but the type
					// test still guards against the summary string, a category or null.
					if ((fSelectedItem != null) && (fSelectedItem instanceof IOVMComplianceCheckBase)) {

						CheckPropertiesDialog propertiesDialog = new CheckPropertiesDialog((IOVMComplianceCheckBase) fSelectedItem);

						int status = propertiesDialog.open();

						// Cancel, or a dialog that refused to open, leaves every view untouched.
						if (status == Window.OK) {

							// Manual checks need their radios enabled or greyed to match the new
							// enabled state; automatic checks need the hits table refreshed, since
							// performCheck may have changed the hits.
							if (fSelectedItem instanceof IOVMComplianceManualCheck) {
								updateManualChecksButtons(((IOVMComplianceManualCheck) fSelectedItem).isEnabled());
							} else if (fSelectedItem instanceof IOVMComplianceCheck) {
								fChecksTable.refresh();
							}

							updateCheckStatusAndPropertiesControls((IOVMComplianceCheckBase) fSelectedItem);

							// Relayout is needed because updateCheckStatusAndPropertiesControls
							// changes GridData values and the status text.
							fRightPartComposite.layout(true, true);

							// Refreshes the tree so icons and the filter reflect the new status or
							// enabled state.
							updateTree();
						}
					}

				}
			});
		}
	}

	/**
	 * Viewer filter used by both the tree and the category table. Checks are hidden first by kind,
	 * automatic or manual, then by status; the summary string and categories always pass, even
	 * when all their checks are hidden, and any other element type is rejected.
	 */
	private final class ComplianceCheckFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {

			if (element instanceof IOVMComplianceCheckBase) {

				// Automatic means an IOVMComplianceCheck that is not also a manual check.
				if ((element instanceof IOVMComplianceCheck) && !(element instanceof IOVMComplianceManualCheck) && fHideAutomaticButton.getSelection()) {
					return false;
				}

				if ((element instanceof IOVMComplianceManualCheck) && fHideManualButton.getSelection()) {
					return false;
				}

				// Status is computed once and compared with each hide toggle in turn; a status
				// equal to none of the six constants is shown.
				int status = OVMComplianceChecksUtil.getStatus(element);

				if ((status == OVMComplianceChecksUtil.DISABLED) && fHideDisabledButton.getSelection()) {
					return false;
				}
				if ((status == OVMComplianceChecksUtil.PASSED) && fHidePassedButton.getSelection()) {
					return false;
				}
				if ((status == OVMComplianceChecksUtil.ERROR) && fHideErrorButton.getSelection()) {
					return false;
				}
				if ((status == OVMComplianceChecksUtil.WARNING) && fHideWarningButton.getSelection()) {
					return false;
				}
				if ((status == OVMComplianceChecksUtil.INFO) && fHideInfoButton.getSelection()) {
					return false;
				}
				if ((status == OVMComplianceChecksUtil.NOT_APPLIED) && fHideNotAppliedButton.getSelection()) {
					return false;
				}

			} else if ((element instanceof String) || (element instanceof IOVMComplianceCategory)) {
				
				// Roots stay visible so the summary page and every category page remain reachable
				// whatever the filters are.
				return true;
			} else {
				return false;
			}

			return true;
		}

	}

	/**
	 * Tree structure: roots are the summary string followed by every category with at least one
	 * check, and each category's children are its checks. Checks and the summary string are
	 * leaves.
	 */
	private static final class ChecksTreeContentProvider implements ITreeContentProvider {

		/**
		 * Children are the category's checks in the category's order; any other parent, including
		 * the summary string, returns null.
		 */
		public Object[] getChildren(Object parentElement) {

			if (parentElement instanceof IOVMComplianceCategory) {

				ArrayList<Object> children = new ArrayList<Object>();

				children.addAll(((IOVMComplianceCategory) parentElement).getChecks());

				return children.toArray();
			}

			return null;
		}

		public Object getParent(Object element) {

			if (element instanceof IOVMComplianceCheckBase) {
				// Lets the viewer find a check's category, for instance when the tree selection is
				// set from the category table.
				return ((IOVMComplianceCheckBase) element).getCategory();
			} else {
				return null;
			}
		}

		public boolean hasChildren(Object element) {

			// A category reports children without counting them; categories with zero checks never
			// become roots because getElements drops them.
			if ((element instanceof ArrayList) || (element instanceof IOVMComplianceCategory)) {
				return true;
			} else {
				return false;
			}
		}

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {

			if (inputElement == null) {
				return null;
			}

			if (inputElement instanceof ArrayList<?>) {

				// Input must be the ArrayList of categories given to setInput; any other non-null
				// input yields null.
				ArrayList<IOVMComplianceCategory> categories = (ArrayList<IOVMComplianceCategory>) inputElement;

				ArrayList<Object> children = new ArrayList<Object>();

				// The summary item is always the first root. Example: input [A with 3 checks, B
				// with 0, C with 2] gives roots [summary, A, C].
				children.add(Messages.ChecksTreeBrowser_Summary_Item);

				for (IOVMComplianceCategory category : categories) {

					if (category.getNofChecks() > 0) {
						children.add(category);
					}
				}

				return children.toArray();

			} else {
				return null;
			}
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	/**
	 * Icons and text for every element type come from OVMComplianceChecksUtil.
	 */
	private static final class ChecksTreeLabelProvider implements ILabelProvider {

		public Image getImage(Object element) {
			return OVMComplianceChecksUtil.getImage(element);
		}

		public String getText(Object element) {
			return OVMComplianceChecksUtil.getTreeText(element);
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {

		}

		public void removeListener(ILabelProviderListener listener) {

		}

		public void dispose() {

		}

	}

	/**
	 * Tree selection is the only place fSelectedItem is assigned; an empty selection stores null,
	 * and updateLeftPart then changes nothing.
	 */
	private final class ChecksTreeSelectionChangedListener implements ISelectionChangedListener {

		public void selectionChanged(SelectionChangedEvent event) {

			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();

			fSelectedItem = element;

			updateLeftPart();
		}
	}

	/**
	 * Handler for each hide toggle: flips that button's tooltip, restores the preset combo
	 * placeholder because the toggles may no longer match a preset, and refreshes the filtered
	 * views.
	 */
	private final class FilterButtonSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			if ((e.widget != null) && (e.widget instanceof Button)) {

				Button button = (Button) e.widget;

				updateFilterButtonsTooltTips(button);

				resetFiltersList();

				updateTree();
			}
		}
	}

	/**
	 * Applies a preset from the combo by setting all eight hide toggles, then refreshes every
	 * tooltip and the views. Presets are matched by their message text, so the combo's item order
	 * does not matter here.
	 */
	private final class FiltersListSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			int index = fFiltersList.getSelectionIndex();

			String selection = fFiltersList.getItem(index);

			// If the selected text matches no preset, such as the placeholder at index 0, no
			// toggle changes but tooltips and views are still refreshed.
			if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Show_All)) {

				fHidePassedButton.setSelection(false);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(false);
				fHideInfoButton.setSelection(false);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(false);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Errors)) {

				// Errors only: hides passed, warning, info, not-applied and disabled checks while
				// keeping both automatic and manual checks.
				fHidePassedButton.setSelection(true);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(true);
				fHideInfoButton.setSelection(true);
				fHideNotAppliedButton.setSelection(true);
				fHideDisabledButton.setSelection(true);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Errors_Not_Applied)) {

				// Same as errors only, except that not-applied checks also stay visible.
				fHidePassedButton.setSelection(true);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(true);
				fHideInfoButton.setSelection(true);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(true);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Not_Applied)) {

				// Only not-applied checks remain; errors are hidden as well.
				fHidePassedButton.setSelection(true);
				fHideErrorButton.setSelection(true);
				fHideWarningButton.setSelection(true);
				fHideInfoButton.setSelection(true);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(true);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Disabled)) {

				// Only disabled checks remain.
				fHidePassedButton.setSelection(true);
				fHideErrorButton.setSelection(true);
				fHideWarningButton.setSelection(true);
				fHideInfoButton.setSelection(true);
				fHideNotAppliedButton.setSelection(true);
				fHideDisabledButton.setSelection(false);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Manual)) {

				// Hides manual checks whatever their status, leaving all automatic ones.
				fHidePassedButton.setSelection(false);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(false);
				fHideInfoButton.setSelection(false);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(false);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(true);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Automatic)) {

				// Hides automatic checks whatever their status, leaving all manual ones.
				fHidePassedButton.setSelection(false);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(false);
				fHideInfoButton.setSelection(false);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(false);
				fHideAutomaticButton.setSelection(true);
				fHideManualButton.setSelection(false);

			} else if (selection.equals(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Passed)) {

				// Hides passed checks only.
				fHidePassedButton.setSelection(true);
				fHideErrorButton.setSelection(false);
				fHideWarningButton.setSelection(false);
				fHideInfoButton.setSelection(false);
				fHideNotAppliedButton.setSelection(false);
				fHideDisabledButton.setSelection(false);
				fHideAutomaticButton.setSelection(false);
				fHideManualButton.setSelection(false);
			}

			// All tooltips are redone here because a preset can flip several toggles at once.
			updateAllFilterButtonsTooltTips();

			updateTree();
		}
	}

	/**
	 * Summary rows are categories: column 0 name, 1 status icon, 2 enabled over total checks, 3
	 * description; anything else shows blank.
	 */
	private static final class SummaryTableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			if ((columnIndex == 1) && (element != null) && (element instanceof IOVMComplianceCategory)) {

				return OVMComplianceChecksUtil.getImage(element);

			} else {
				return null;
			}
		}

		public String getColumnText(Object element, int columnIndex) {

			if ((element == null) || (element instanceof IOVMComplianceCategory == false)) return "";

			IOVMComplianceCategory category = (IOVMComplianceCategory) element;

			if (columnIndex == 0) {

				return category.getName();

			} else if (columnIndex == 2) {

				// Example: a category with 5 checks of which 3 are enabled shows "3 / 5".
				return category.getNofEnabledChecks() + " / " + category.getNofChecks();

			} else if (columnIndex == 3) {
				return category.getDescription();
			} else {
				return "";
			}
		}

		public void addListener(ILabelProviderListener listener) {

		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

		}

	}

	/**
	 * Same root rule as the tree minus the summary item, so the summary table lists exactly the
	 * categories that appear as tree roots.
	 */
	private static final class SummaryTableContentProvider implements IStructuredContentProvider {

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {

			if (inputElement == null) return null;

			if (inputElement instanceof ArrayList<?>) {

				ArrayList<IOVMComplianceCategory> categories = (ArrayList<IOVMComplianceCategory>) inputElement;

				ArrayList<Object> children = new ArrayList<Object>();

				for (IOVMComplianceCategory category : categories) {

					if (category.getNofChecks() > 0) {
						children.add(category);
					}
				}

				return children.toArray();

			} else {
				return null;
			}
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Shows the chosen category's description in the box under the table; a non-category selection
	 * leaves the text as it was.
	 */
	private final class SummaryTableSelectionChangedListener implements ISelectionChangedListener {

		public void selectionChanged(SelectionChangedEvent event) {

			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();

			if (element instanceof IOVMComplianceCategory) {

				fSummaryTableDetails.setText(((IOVMComplianceCategory) element).getDescription());
			}
		}
	}

	/**
	 * Double-clicking a category row selects the same category in the tree, which fires the tree
	 * listener and switches to that category's page.
	 */
	private final class SummaryTableDubleClickListener implements IDoubleClickListener {

		public void doubleClick(DoubleClickEvent event) {

			IStructuredSelection selection = (IStructuredSelection) event.getSelection();

			if (selection != null) {

				Object element = selection.getFirstElement();

				if (element instanceof IOVMComplianceCategory) {
					// The table selection is passed as is; the tree holds the same category
					// instances because updateSummaryComposite gives the summary table the tree's
					// own input list.
					fTree.setSelection(selection);
				}
			}
		}
	}

	/**
	 * Category-page rows are checks: column 0 user id, 1 status icon, 2 hit counts or "Manual", 3
	 * title and description.
	 */
	private static final class CategoriesTableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			if ((columnIndex == 1) && (element != null) && (element instanceof IOVMComplianceCheckBase)) {

				return OVMComplianceChecksUtil.getImage(element);

			} else {
				return null;
			}
		}

		public String getColumnText(Object element, int columnIndex) {

			if ((element == null) || (element instanceof IOVMComplianceCheckBase == false)) return "";

			IOVMComplianceCheckBase check = (IOVMComplianceCheckBase) element;

			if (columnIndex == 0) {

				return check.getUserId(true);

			} else if (columnIndex == 2) {

				// Manual is tested first, since a manual check may also be an IOVMComplianceCheck
				// and would otherwise show hit counts.
				if (check instanceof IOVMComplianceManualCheck) {

					return "Manual";

				} else if (check instanceof IOVMComplianceCheck) {


					// Passed hits over all hits; example: 7 passed of 9 hits shows "7 / 9".
					return ((IOVMComplianceCheck) check).getNofPassed() + " / " + ((IOVMComplianceCheck) check).getNofHits();

				}

			} else if (columnIndex == 3) {

				// Title and description joined with a colon, for example "T: D".
				return check.getTitle() + ": " + check.getDescription();

			}

			// Column 2 for a check of neither type, and column 1, which only has an icon, also end
			// here with blank text.
			return "";
		}

		public void addListener(ILabelProviderListener listener) {

		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

		}

	}

	/**
	 * Input is the list built by updateCategoriesComposite; rows keep list order and then pass
	 * through ComplianceCheckFilter.
	 */
	private static final class CategoriesTableContentProvider implements IStructuredContentProvider {

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {

			if (inputElement == null) return null;

			if (inputElement instanceof ArrayList<?>) {

				ArrayList<Object> inputList = (ArrayList<Object>) inputElement;

				return inputList.toArray();

			} else {
				return null;
			}
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Shows the chosen check's description in the box under the category table; other selections
	 * leave the text unchanged.
	 */
	private final class CategoriesTableSelectionChangedListener implements ISelectionChangedListener {

		public void selectionChanged(SelectionChangedEvent event) {

			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();

			if (element instanceof IOVMComplianceCheckBase) {

				fCategoriesTableDetails.setText(((IOVMComplianceCheckBase) element).getDescription());
			}
		}
	}

	/**
	 * Double-clicking a check row selects it in the tree; because this table uses the same filter
	 * as the tree, any row listed here also passes the tree's filter.
	 */
	private final class CategoriesTableDubleClickListener implements IDoubleClickListener {

		public void doubleClick(DoubleClickEvent event) {

			IStructuredSelection selection = (IStructuredSelection) event.getSelection();

			if (selection != null) {

				Object element = selection.getFirstElement();

				if (element instanceof IOVMComplianceCheckBase) {
					// The tree selection listener then switches to the hits page or the
					// manual-check page for this check.
					fTree.setSelection(selection);
				}
			}
		}
	}
	
	/**
	 * Not static because it calls the outer getFileShortName. Rows are hits: column 0 status icon,
	 * 1 line number, 2 shortened file name, 3 shortened details.
	 */
	private final class ChecksTableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			if ((columnIndex == 0) && (element != null) && (element instanceof IOVMComplianceCheckHit)) {

				return OVMComplianceChecksUtil.getImage(element);

			} else {
				return null;
			}
		}
		public String getColumnText(Object element, int columnIndex) {

			if ((element == null) || (element instanceof IOVMComplianceCheckHit == false)) return "";

			IOVMComplianceCheckHit hit = (IOVMComplianceCheckHit) element;

			if (columnIndex == 1) {

				return Integer.toString(hit.getLine());

			} else if (columnIndex == 2) {

				// File path and macro path are joined before shortening, so only the text after
				// the last path separator of the joined string is shown; example:
				// "/work/src/top.sv" with an empty macro path gives "top.sv".
				return getFileShortName(hit.getFile() + hit.getMacroPath());

			} else if (columnIndex == 3) {

				// Details are shortened the same way, keeping only the text after the last path
				// separator.
				return getFileShortName(hit.getDetails());
				
			} else {
				return "";
			}
		}

		public void addListener(ILabelProviderListener listener) {

		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

		}


	}

	/**
	 * Takes the hit list of the selected check as given by getHits; input of any other type
	 * returns null.
	 */
	private static final class ChecksTableContentProvider implements IStructuredContentProvider {

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {

			if (inputElement == null) return null;

			if (inputElement instanceof ArrayList) {

				ArrayList<Object> inputList = (ArrayList<Object>) inputElement;

				return inputList.toArray();

			} else {
				return null;
			}
		}

		public void dispose() {
			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Double-clicking a hit opens its file within fProject at the hit's line through EDTFileUtils,
	 * using EModelManager's instance.
	 */
	private final class ChecksTableDubleClickListener implements IDoubleClickListener {

		public void doubleClick(DoubleClickEvent event) {

			IStructuredSelection selection = (IStructuredSelection) event.getSelection();

			if (selection != null) {

				Object element = selection.getFirstElement();

				if (element instanceof IOVMComplianceCheckHit) {

					EDTFileUtils.getInstance().openFile(
							EModelManager.getInstance(),
							fProject, 
							((IOVMComplianceCheckHit) element).getFile(), 
							((IOVMComplianceCheckHit) element).getLine(),
							null);
				}
			}
		}
	}

	/**
	 * Writes the status of the chosen mark-as radio to the selected manual check, then refreshes
	 * the page, the layout and the tree.
	 */
	private final class MarkAsButtonSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			if ((fSelectedItem != null) && (fSelectedItem instanceof IOVMComplianceManualCheck)) {

				// The Integer set as widget data in createManualChecksPage.
				Integer status = (Integer) e.widget.getData();

				// the radio that is deselected reports a selection too
				if (status != null && ((Button) e.widget).getSelection()) {

					((IOVMComplianceManualCheck) fSelectedItem).setStatusAndSave(status);

					// Reloads the radios and the status row from the saved check.
					updateManualChecksComposite((IOVMComplianceManualCheck) fSelectedItem);

					fRightPartComposite.layout(true, true);

					// Updates the tree icon and re-applies the filters, so the check may now be
					// hidden by a status toggle.
					updateTree();
				}
			}
		}
	}

	/**
	 * The ChecksTreeBrowser is a two column composite which contains the check categories
	 * and checks and the corresponding details.  
	 * 
	 * @param parent: The parent composite of this instance on which the main composite will be displayed.
	 * @param layoutData: the layout data of the tree browser.
	 * @param project: the project for which the compliance check report is active.
	 * @param complianceReport: the compliance check report to which the browser belongs.
	 */
	public ChecksTreeBrowser(Composite parent, Object layoutData, IProject project, OVMComplianceReport complianceReport) {

		fProject = project;
		fComplianceReport = complianceReport;

		// Page background from the plug-in's preference; every widget below is painted with it.
		fBackgroundColor = DVTColorUtil.INSTANCE.getColor(
			PrefConst.getVerissimoBackgroundColor (EDTPlugin.getDefault()));

		fInfoBackgroundColor = JFaceResources.getColorRegistry().
		get("ro.evvono.dvt.ui.notification.backgroundColor");

		// The outer composite takes the caller's layout data only when it is given.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());

		if (layoutData != null) {
			composite.setLayoutData(layoutData);
		}

		DVTColorUtil.INSTANCE.setBackground (composite, fBackgroundColor);

		// Made before the two parts because createTitle and createDetails create their fonts
		// through it.
		fFontFactory = new FontFactory(parent.getDisplay());

		SashForm sashForm = new SashForm(composite, SWT.NONE | SWT.HORIZONTAL);
		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor);

		// SashForm orders panes by creation, so the left part must be created first to appear on
		// the left.
		createLeftPart(sashForm);
		createRightPart(sashForm);

		// Weights 2:5 give the left pane two sevenths of the width, about 200 of 700 pixels.
		int[] componentWeight = { 2, 5 };
		sashForm.setWeights(componentWeight);
	}

	/**
	 * Builds the left pane top to bottom: title row, filter bar, then the tree, which takes all
	 * remaining height.
	 */
	private void createLeftPart(Composite parent) {

		fLeftPartComposite = new Composite(parent, SWT.NONE);
		fLeftPartComposite.setLayout(new GridLayout(1, false));

		DVTColorUtil.INSTANCE.setBackground(fLeftPartComposite, fBackgroundColor);

		Composite titleComposite = new Composite(fLeftPartComposite, SWT.NONE);
		titleComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		DVTColorUtil.INSTANCE.setBackground(titleComposite, fBackgroundColor);

		createTitle(titleComposite);

		Composite filterBarComposite = new Composite(fLeftPartComposite, SWT.NONE);
		filterBarComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		DVTColorUtil.INSTANCE.setBackground(filterBarComposite, fBackgroundColor);

		createFilterBar(filterBarComposite);

		fTree = new TreeViewer(fLeftPartComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		fTree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		fTree.setContentProvider(new ChecksTreeContentProvider());
		fTree.setLabelProvider(new ChecksTreeLabelProvider());

		// The selection listener drives the right pane; the filter reads the toggles created by
		// createFilterBar just above.
		fTree.addSelectionChangedListener(new ChecksTreeSelectionChangedListener());

		fTree.addFilter(new ComplianceCheckFilter());

		DVTColorUtil.INSTANCE.setBackground(fTree.getControl(), fBackgroundColor);
	}

	/**
	 * Title row: large bold title, restore-defaults button beside it, and a description spanning
	 * both columns.
	 */
	private void createTitle(Composite parent) {

		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginTop = 0;
		gl.marginBottom = 5;
		parent.setLayout(gl);

		Label titleLabel = new Label(parent, SWT.WRAP);
		titleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		titleLabel.setFont(fFontFactory.createFont("title", 18, SWT.BOLD));
		titleLabel.setText(Messages.ChecksTreeBrowser_Page_Title);

		DVTColorUtil.INSTANCE.setBackground(titleLabel, fBackgroundColor, true);

		Button reset = new Button(parent, SWT.NONE);
		reset.setToolTipText(Messages.OVMComplianceReport_Main_Page_Checks_Restore_Button_TT);
		reset.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_RESTORE_DEFAULTS));
		reset.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		DVTColorUtil.INSTANCE.setBackground(reset, fBackgroundColor);

		reset.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {

				// Resets the settings through the report's info provider, then notifies the
				// report's listeners so views can reload.
				fComplianceReport.getOVMInfoProvider().restoreDefaultChecksSettings();

				fComplianceReport.updateListeners();
			}

		});

		Label descriptionLabel = new Label(parent, SWT.WRAP);
		descriptionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		descriptionLabel.setFont(fFontFactory.createFont("description", SWT.NONE));
		descriptionLabel.setText(Messages.ChecksTreeBrowser_Page_Description);

		DVTColorUtil.INSTANCE.setBackground(descriptionLabel, fBackgroundColor, true);
	}

	/**
	 * Builds the preset combo across both columns, then a label and a row of eight hide toggles.
	 * The combo gets two selection listeners that run in registration order: the preset one first,
	 * then the one handling the placeholder.
	 */
	private void createFilterBar(Composite parent) {

		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		parent.setLayout(gl);

		fFiltersList = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		fFiltersList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Item 0 is the placeholder; the presets that follow are matched by text, not by position.
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Label);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Show_All);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Errors);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Errors_Not_Applied);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Disabled);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Show_Only_Not_Applied);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Automatic);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Manual);
		fFiltersList.add(Messages.ChecksTreeBrowser_Predefined_Filter_Hide_Passed);

		fFiltersList.addSelectionListener(new FiltersListSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fFiltersList, fBackgroundColor, true);

		fFiltersList.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			// Blanks the placeholder and restores the normal text colour as soon as the user
			// presses on the combo.
			public void mouseDown(MouseEvent e) {

				fFiltersList.setItem(0, "");

				DVTColorUtil.INSTANCE.setForeground(fFiltersList, DVTColorUtil.INSTANCE.getForeground(parent));
			}

			public void mouseUp(MouseEvent e) {
			}
		});

		fFiltersList.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {

				// Picking item 0 again restores the placeholder; any preset blanks it and switches
				// to the normal font and colour.
				if (fFiltersList.getSelectionIndex() == 0) {

					resetFiltersList();

				} else {

					fFiltersList.setItem(0, "");
					fFiltersList.setFont(JFaceResources.getFontRegistry().get(JFaceResources.DEFAULT_FONT));

					DVTColorUtil.INSTANCE.setForeground(fFiltersList, DVTColorUtil.INSTANCE.getForeground(parent));
				}
			}
		});

		// Shows the placeholder before any toggle exists, which works because resetFiltersList
		// only touches the combo.
		resetFiltersList();

		Label buttonsText = new Label(parent, SWT.CENTER | SWT.WRAP);
		buttonsText.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		buttonsText.setText(Messages.ChecksTreeBrowser_Filter_Hide_Label);

		DVTColorUtil.INSTANCE.setBackground(buttonsText, fBackgroundColor, true);

		RowLayout rl = new RowLayout();
		rl.fill = true;
		rl.type = SWT.HORIZONTAL;
		rl.marginBottom = 0;
		rl.marginLeft = 0;
		rl.marginRight = 0;
		rl.marginTop = 0;

		Composite buttonsComposite = new Composite(parent, SWT.NONE);
		buttonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		buttonsComposite.setLayout(rl);

		DVTColorUtil.INSTANCE.setBackground(buttonsComposite, fBackgroundColor);

		fHidePassedButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHidePassedButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_PASSED));
		// Data strings name the checks in tooltips, for example "Hide Passed Checks".
		fHidePassedButton.setData("Passed");
		fHidePassedButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHidePassedButton, fBackgroundColor);

		fHideErrorButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideErrorButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_ERROR));
		fHideErrorButton.setData("Errors");
		fHideErrorButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideErrorButton, fBackgroundColor);

		fHideWarningButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideWarningButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_WARNING));
		fHideWarningButton.setData("Warnings");
		fHideWarningButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideWarningButton, fBackgroundColor);

		fHideInfoButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideInfoButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_INFO));
		fHideInfoButton.setData("Info");
		fHideInfoButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideInfoButton, fBackgroundColor);

		fHideNotAppliedButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideNotAppliedButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_NOT_APPLIED));
		fHideNotAppliedButton.setData("Not Applied");
		fHideNotAppliedButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideNotAppliedButton, fBackgroundColor);

		fHideDisabledButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideDisabledButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_DISABLED));
		fHideDisabledButton.setData("Disabled");
		fHideDisabledButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideDisabledButton, fBackgroundColor);

		fHideAutomaticButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideAutomaticButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_AUTOMATIC));
		fHideAutomaticButton.setData("Automatic");
		fHideAutomaticButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideAutomaticButton, fBackgroundColor);

		fHideManualButton = new Button(buttonsComposite, SWT.TOGGLE);
		fHideManualButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_MANUAL));
		fHideManualButton.setData("Manual");
		fHideManualButton.addSelectionListener(new FilterButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fHideManualButton, fBackgroundColor);

		// Tooltips are set only here, after all eight toggles exist.
		updateAllFilterButtonsTooltTips();
	}

	/**
	 * Shows the placeholder in italics and grey (130, 130, 130) and selects it; called when a
	 * toggle is pressed by hand so the combo no longer names a preset.
	 */
	private void resetFiltersList() {

		fFiltersList.setItem(0, Messages.ChecksTreeBrowser_Predefined_Filter_Label);
		fFiltersList.setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT));

		DVTColorUtil.INSTANCE.setForeground(fFiltersList, DVTColorUtil.INSTANCE.getColor(130, 130, 130));

		fFiltersList.select(0);
	}

	/**
	 * Right pane: the details group at the top, sized to its content, and the page stack filling
	 * the rest.
	 */
	private void createRightPart(Composite parent) {

		fRightPartComposite = new Composite(parent, SWT.NONE);
		fRightPartComposite.setLayout(new GridLayout(1, false));

		DVTColorUtil.INSTANCE.setBackground(fRightPartComposite, fBackgroundColor);

		Group detailsComposite = new Group(fRightPartComposite, SWT.NONE);
		detailsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		DVTColorUtil.INSTANCE.setBackground(detailsComposite, fBackgroundColor);

		createDetails(detailsComposite);

		Composite contentsComposite = new Composite(fRightPartComposite, SWT.NONE);
		contentsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		DVTColorUtil.INSTANCE.setBackground(contentsComposite, fBackgroundColor);

		createContents(contentsComposite);
	}

	/**
	 * Details group in two columns: title and properties button, then a status row and the
	 * description, each spanning both columns.
	 */
	private void createDetails(Group parent) {

		parent.setLayout(new GridLayout(2, false));

		fDetailsTitle = new Label(parent, SWT.WRAP);
		fDetailsTitle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		fDetailsTitle.setFont(fFontFactory.createFont("title", 14, SWT.BOLD));

		DVTColorUtil.INSTANCE.setBackground(fDetailsTitle, fBackgroundColor, true);

		fCheckProperties = new Button(parent, SWT.NONE);
		fCheckProperties.setToolTipText(Messages.ChecksTreeBrowser_Check_Properties_Button_TT);
		fCheckProperties.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_CHECK_PROPERTIES));
		fCheckProperties.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		fCheckProperties.addSelectionListener(new ChecksPropertiesButtonListener());

		DVTColorUtil.INSTANCE.setBackground(fCheckProperties, fBackgroundColor);

		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		// Excluded at start so the status row takes no space until a check is selected.
		gd.exclude = true;

		fCheckStatusDetailsContainer = new Composite(parent, SWT.NONE);
		fCheckStatusDetailsContainer.setLayoutData(gd);

		DVTColorUtil.INSTANCE.setBackground(fCheckStatusDetailsContainer, fBackgroundColor);

		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		fCheckStatusDetailsContainer.setLayout(gl);

		fCheckStatusIcon = new Label(fCheckStatusDetailsContainer, SWT.NONE);
		fCheckStatusIcon.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		DVTColorUtil.INSTANCE.setBackground(fCheckStatusIcon, fBackgroundColor);

		fCheckStatusText = new Label(fCheckStatusDetailsContainer, SWT.LEFT | SWT.WRAP);
		fCheckStatusText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		DVTColorUtil.INSTANCE.setBackground(fCheckStatusText, fBackgroundColor);

		fDetailsDescription = new Label(parent, SWT.WRAP);

		DVTColorUtil.INSTANCE.setBackground(fDetailsDescription, fBackgroundColor, true);

		fDetailsDescription.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		fDetailsDescription.setFont(fFontFactory.createFont("description", SWT.NONE));
	}

	/**
	 * Creates the four pages as children of one StackLayout parent; updateLeftPart later picks the
	 * visible one.
	 */
	private void createContents(Composite parent) {

		fContentsStack = new StackLayout();
		parent.setLayout(fContentsStack);

		// create the categories summary

		fSummaryComposite = new Composite(parent, SWT.NONE);

		DVTColorUtil.INSTANCE.setBackground(fSummaryComposite, fBackgroundColor);

		createSummaryTable(fSummaryComposite);

		// create the category page

		fCategoriesComposite = new Composite(parent, SWT.NONE);

		DVTColorUtil.INSTANCE.setBackground(fCategoriesComposite, fBackgroundColor);

		createCategoriesTable(fCategoriesComposite);

		// create the check page

		fChecksComposite = new Composite(parent, SWT.NONE);

		DVTColorUtil.INSTANCE.setBackground(fChecksComposite, fBackgroundColor);

		createChecksTable(fChecksComposite);

		// create the manual check page

		fManualChecksComposite = new Composite(parent, SWT.NONE);

		DVTColorUtil.INSTANCE.setBackground(fManualChecksComposite, fBackgroundColor);

		createManualChecksPage(fManualChecksComposite);
	}

	/**
	 * Summary page: the categories table over a read-only description box, split 4:1 by a vertical
	 * sash.
	 */
	private void createSummaryTable(Composite parent) {

		parent.setLayout(new FillLayout());

		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor, true);

		// Single selection so the details box and double-click handler act on one category.
		fSummaryTable = new TableViewer(sashForm, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		fSummaryTable.setContentProvider(new SummaryTableContentProvider());
		fSummaryTable.setLabelProvider(new SummaryTableLabelProvider());
		fSummaryTable.addSelectionChangedListener(new SummaryTableSelectionChangedListener());
		fSummaryTable.addDoubleClickListener(new SummaryTableDubleClickListener());

		DVTColorUtil.INSTANCE.setBackground(fSummaryTable.getControl(), fBackgroundColor);

		Table table = fSummaryTable.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		DVTColorUtil.INSTANCE.setBackground(table, fBackgroundColor);

		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Summary_Table_Column_1);
		column.setWidth(200);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Summary_Table_Column_2);
		column.setWidth(75);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Summary_Table_Column_3);
		column.setAlignment(SWT.CENTER);
		column.setWidth(90);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Summary_Table_Column_4);
		column.setWidth(85);

		// Read-only box filled by SummaryTableSelectionChangedListener.
		fSummaryTableDetails = new Text(sashForm, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);

		DVTColorUtil.INSTANCE.setBackground(fSummaryTableDetails, fInfoBackgroundColor, true);

		int[] componentWeight = { 4, 1 };
		sashForm.setWeights(componentWeight);
	}

	/**
	 * Category page: the checks of one category in a table over a description box, split 4:1.
	 */
	private void createCategoriesTable(Composite parent) {

		parent.setLayout(new FillLayout());

		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor, true);

		fCategoriesTable = new TableViewer(sashForm, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		fCategoriesTable.setContentProvider(new CategoriesTableContentProvider());
		fCategoriesTable.setLabelProvider(new CategoriesTableLabelProvider());
		fCategoriesTable.addSelectionChangedListener(new CategoriesTableSelectionChangedListener());
		fCategoriesTable.addDoubleClickListener(new CategoriesTableDubleClickListener());
		// A separate filter instance reading the same toggles, so hidden checks disappear here too
		// once updateTree refreshes this table.
		fCategoriesTable.addFilter(new ComplianceCheckFilter());

		Table table = fCategoriesTable.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		DVTColorUtil.INSTANCE.setBackground(table, fBackgroundColor);

		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Categories_Table_Column_1);
		column.setWidth(200);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Categories_Table_Column_2);
		column.setWidth(75);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Categories_Table_Column_3);
		column.setAlignment(SWT.CENTER);
		column.setWidth(75);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Categories_Table_Column_4);
		column.setWidth(100);

		fCategoriesTableDetails = new Text(sashForm, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);

		DVTColorUtil.INSTANCE.setBackground(fCategoriesTableDetails, fInfoBackgroundColor, true);

		int[] componentWeight = { 4, 1 };
		sashForm.setWeights(componentWeight);
	}

	/**
	 * Check page: the hits table of one automatic check in the top pane of a vertical sash.
	 */
	private void createChecksTable(Composite parent) {

		parent.setLayout(new FillLayout());

		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor, true);

		fChecksTable = new TableViewer(sashForm, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		fChecksTable.setContentProvider(new ChecksTableContentProvider());
		fChecksTable.setLabelProvider(new ChecksTableLabelProvider());
		fChecksTable.addDoubleClickListener(new ChecksTableDubleClickListener());

		DVTColorUtil.INSTANCE.setBackground(fChecksTable.getControl(), fBackgroundColor);

		Table table = fChecksTable.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		DVTColorUtil.INSTANCE.setBackground(table, fBackgroundColor);

		// First column has no header and a fixed width of 25, for the hit status icon from
		// ChecksTableLabelProvider.
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setResizable(false);
		column.setWidth(25);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Checks_Table_Column_2);
		column.setWidth(50);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Checks_Table_Column_3);
		column.setWidth(280);

		column = new TableColumn(table, SWT.NONE);
		column.setText(Messages.ChecksTreeBrowser_Checks_Table_Column_4);
		column.setWidth(220);

		Composite downPartComposite = new Composite(sashForm, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginTop = 0;
		gl.marginWidth = 0;
		gl.marginBottom = 5;
		downPartComposite.setLayout(gl);

		DVTColorUtil.INSTANCE.setBackground(downPartComposite, fBackgroundColor);
	}

	/**
	 * Manual-check page: a description and three radios, each followed by its label in a
	 * two-column grid.
	 */
	private void createManualChecksPage(Composite parent) {

		GridLayout gl = new GridLayout(1, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		parent.setLayout(gl);

		// The three radios share this Group as parent, so SWT keeps at most one of them selected.
		Group buttonsComposite = new Group(parent, SWT.NONE);
		buttonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		buttonsComposite.setLayout(new GridLayout(2, false));

		DVTColorUtil.INSTANCE.setBackground(buttonsComposite, fBackgroundColor);

		Label description = new Label(buttonsComposite, SWT.LEFT | SWT.WRAP);
		description.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 2, 1));
		description.setText(Messages.ChecksTreeBrowser_Manual_Checks_Description_Label);

		DVTColorUtil.INSTANCE.setBackground(description, fBackgroundColor, true);

		fMarkAsPassedButton = new Button(buttonsComposite, SWT.RADIO);
		fMarkAsPassedButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		fMarkAsPassedButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_MARK_AS_PASSED));
		// Widget data holds the status saved when this radio is chosen.
		fMarkAsPassedButton.setData(IOVMComplianceManualCheck.STATUS_PASSED);
		fMarkAsPassedButton.addSelectionListener(new MarkAsButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fMarkAsPassedButton, fBackgroundColor);

		Label markAsPassedDescription = new Label(buttonsComposite, SWT.LEFT | SWT.WRAP);
		markAsPassedDescription.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		markAsPassedDescription.setText(Messages.ChecksTreeBrowser_Manual_Checks_Radio_Passed);

		DVTColorUtil.INSTANCE.setBackground(markAsPassedDescription, fBackgroundColor, true);

		fMarkAsFailedButton = new Button(buttonsComposite, SWT.RADIO);
		fMarkAsFailedButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		fMarkAsFailedButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_MARK_AS_FAILED));
		fMarkAsFailedButton.setData(IOVMComplianceManualCheck.STATUS_FAILED);
		fMarkAsFailedButton.addSelectionListener(new MarkAsButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fMarkAsFailedButton, fBackgroundColor);

		Label markAsFailedDescription = new Label(buttonsComposite, SWT.LEFT | SWT.WRAP);
		markAsFailedDescription.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		markAsFailedDescription.setText(Messages.ChecksTreeBrowser_Manual_Checks_Radio_Failed);

		DVTColorUtil.INSTANCE.setBackground(markAsFailedDescription, fBackgroundColor, true);

		fMarkAsNotAppliedButton = new Button(buttonsComposite, SWT.RADIO);
		fMarkAsNotAppliedButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		fMarkAsNotAppliedButton.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_MARK_AS_NOT_APPLIED));
		fMarkAsNotAppliedButton.setData(IOVMComplianceManualCheck.STATUS_N_A);
		fMarkAsNotAppliedButton.addSelectionListener(new MarkAsButtonSelectionListener());

		DVTColorUtil.INSTANCE.setBackground(fMarkAsNotAppliedButton, fBackgroundColor);

		Label markAsNotAppliedDescription = new Label(buttonsComposite, SWT.LEFT | SWT.WRAP);
		markAsNotAppliedDescription.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		markAsNotAppliedDescription.setText(Messages.ChecksTreeBrowser_Manual_Checks_Radio_Not_Applied);

		DVTColorUtil.INSTANCE.setBackground(markAsNotAppliedDescription, fBackgroundColor, true);
	}

	/**
	 * Falls back to the summary item when nothing is stored or the tree has no selection, as on
	 * the first setInput; setSelection fires the tree listener and so shows the summary page. Then
	 * expands every category and refreshes the tree and category table so filter and status
	 * changes appear.
	 */
	private void updateTree() {

		if (fSelectedItem == null || ((IStructuredSelection) 
				fTree.getSelection()).getFirstElement() == null) {

			StructuredSelection selection = new StructuredSelection(Messages.ChecksTreeBrowser_Summary_Item);
			// Passing true also reveals the summary item.
			fTree.setSelection(selection, true);
		}

		fTree.expandAll();
		fTree.refresh();
		fCategoriesTable.refresh();
	}

	/**
	 * Switches the right-hand page to match fSelectedItem and fills it; nothing happens for null.
	 */
	private void updateLeftPart () {

		if (fSelectedItem != null) {

			// Only the summary string chooses the summary page; any other string changes no page.
			if ((fSelectedItem instanceof String) && ((String) fSelectedItem).equals(Messages.ChecksTreeBrowser_Summary_Item)) {
				updateSummaryComposite();
			} else if (fSelectedItem instanceof IOVMComplianceCategory) {
				updateCategoriesComposite((IOVMComplianceCategory)fSelectedItem);
			} else if (fSelectedItem instanceof IOVMComplianceManualCheck) {
				// Manual checks are matched before IOVMComplianceCheck so that a check of both
				// types gets the manual page.
				updateManualChecksComposite((IOVMComplianceManualCheck)fSelectedItem);
			} else if (fSelectedItem instanceof IOVMComplianceCheck) {
				updateChecksComposite((IOVMComplianceCheck)fSelectedItem);
			}

			// Keeps the category page's description box in step with that table's selection; a
			// non-check element leaves the text unchanged.
			Object element = ((IStructuredSelection) fCategoriesTable.getSelection()).getFirstElement();

			if (element == null) {

				fCategoriesTableDetails.setText("");

			} else if (element instanceof IOVMComplianceCheckBase) {

				fCategoriesTableDetails.setText(((IOVMComplianceCheckBase) element).getDescription());
			}

			// Needed for the new topControl and the status row changes to appear.
			fRightPartComposite.layout(true, true);
		}

	}

	/**
	 * The summary table shares the tree's input list, so both show the same categories; the status
	 * row and properties button are hidden.
	 */
	private void updateSummaryComposite() {
		fSummaryTable.setInput(fTree.getInput());
		updateCheckStatusAndPropertiesControls(null);
		updateTitleAndDescription(Messages.ChecksTreeBrowser_Summary_Table_Title, Messages.ChecksTreeBrowser_Summary_Table_Description);
		fContentsStack.topControl = fSummaryComposite;
	}

	private void updateCategoriesComposite(IOVMComplianceCategory category) {
		// A new ArrayList because CategoriesTableContentProvider accepts only ArrayList input.
		ArrayList<Object> checks = new ArrayList<Object>();
		checks.addAll(category.getChecks());
		fCategoriesTable.setInput(checks);
		updateCheckStatusAndPropertiesControls(null);
		updateTitleAndDescription(category.getName(), category.getDescription());
		fContentsStack.topControl = fCategoriesComposite;
	}

	private void updateChecksComposite (IOVMComplianceCheck check) {
		// Hits fill the table; the header reads id and title joined by a colon, e.g. id "C1" and
		// title "T" give "C1: T".
		fChecksTable.setInput(check.getHits());
		updateCheckStatusAndPropertiesControls (check);
		updateTitleAndDescription(
				check.getUserId(false) + ": " + check.getTitle(), 
				check.getDescription());
		fContentsStack.topControl = fChecksComposite;
	}

	private void updateManualChecksComposite (IOVMComplianceManualCheck check) {

		// A disabled check greys all three radios and keeps their previous selection; an enabled
		// one gets its stored status selected, with every radio cleared if the status matches
		// none.
		if (check.isEnabled()) {

			updateManualChecksButtons (true);

			// Reads from fSelectedItem, which every caller passes as check.
			int status = ((IOVMComplianceManualCheck) fSelectedItem).getStatus();

			// Setting selection in code sends no selection event in SWT, so loading the status
			// does not save it again.
			fMarkAsNotAppliedButton.setSelection(status == IOVMComplianceManualCheck.STATUS_N_A);
			fMarkAsPassedButton.setSelection(status == IOVMComplianceManualCheck.STATUS_PASSED);
			fMarkAsFailedButton.setSelection(status == IOVMComplianceManualCheck.STATUS_FAILED);

		} else {

			updateManualChecksButtons (false);
		}

		updateCheckStatusAndPropertiesControls (check);

		updateTitleAndDescription(
				check.getUserId(false) + ": " + check.getTitle(), 
				check.getDescription());

		fContentsStack.topControl = fManualChecksComposite;
	}

	private void updateManualChecksButtons(boolean enabled) {

		fMarkAsNotAppliedButton.setEnabled(enabled);
		fMarkAsPassedButton.setEnabled(enabled);
		fMarkAsFailedButton.setEnabled(enabled);
	}

	/**
	 * A null title or description shows as empty text.
	 */
	private void updateTitleAndDescription (String title, String description) {

		fDetailsTitle.setText(title == null ? "" : title);
		fDetailsDescription.setText(description == null ? "" : description);
	}

	/**
	 * Null hides the status row and properties button; a check shows its icon, its status text and
	 * both controls. The caller must lay out the right pane afterwards for the exclude and grab
	 * changes to take effect.
	 */
	private void updateCheckStatusAndPropertiesControls (IOVMComplianceCheckBase check) {

		boolean visible = false;

		if (check != null) {

			fCheckStatusIcon.setImage(OVMComplianceChecksUtil.getImage(check));
			fCheckStatusText.setText(
					Messages.ChecksTreeBrowser_Checks_Status + OVMComplianceChecksUtil.getDetailsText(check));
			visible = true;
		}

		fCheckProperties.setVisible(visible);

		// While visible the left-aligned properties button takes the extra width and sits right
		// after the title; while hidden the title takes it, and exclude removes the empty status
		// row's space.
		fCheckStatusDetailsContainer.setVisible(visible);

		((GridData) fCheckStatusDetailsContainer.getLayoutData()).exclude = !visible;
		((GridData) fDetailsTitle.getLayoutData()).grabExcessHorizontalSpace = !visible;
		((GridData) fCheckProperties.getLayoutData()).grabExcessHorizontalSpace = visible;
	}

	/**
	 * A pressed toggle means its checks are hidden, so the tooltip offers the reverse: pressed
	 * Errors gives "Show Errors Checks", released gives "Hide Errors Checks".
	 */
	private void updateFilterButtonsTooltTips(Button button) {
		String buttonToolTip = (String) button.getData();
		button.setToolTipText((button.getSelection() ? "Show " : "Hide ") + (buttonToolTip == null ? "" : buttonToolTip) + " Checks");
	}

	private void updateAllFilterButtonsTooltTips () {
		updateFilterButtonsTooltTips(fHidePassedButton);
		updateFilterButtonsTooltTips(fHideErrorButton);
		updateFilterButtonsTooltTips(fHideWarningButton);
		updateFilterButtonsTooltTips(fHideInfoButton);
		updateFilterButtonsTooltTips(fHideNotAppliedButton);
		updateFilterButtonsTooltTips(fHideDisabledButton);
		updateFilterButtonsTooltTips(fHideAutomaticButton);
		updateFilterButtonsTooltTips(fHideManualButton);
	}

	/**
	 * Keeps only the last name segment by java.io.File rules for the platform; null gives "".
	 * Example: "/work/src/top.sv" gives "top.sv".
	 */
	private String getFileShortName(String fileName) {
		if (fileName == null) {
			return "";
		}
		File f = new File(fileName);
		String name = f.getName();

		return name == null ? "" : name;
	}

	/**
	 * Entry point for data: sets the category list as tree input, then updateTree selects the
	 * summary item when the tree has no selection yet, which fills the summary page.
	 */
	public void setInput(ArrayList<IOVMComplianceCategory> input) {
		fTree.setInput(input);
		updateTree();
	}

	@Override
	public void reportUpdate() {
		// Called when the report changes: refreshes the tree and tables, then refills the current
		// page so counts and statuses are current.
		updateTree();
		updateLeftPart();
	}

	/**
	 * Releases the fonts made by the font factory; widgets are not disposed here.
	 */
	public void dispose() {

		if (fFontFactory != null) {
			fFontFactory.dispose();
		}
	}
}
