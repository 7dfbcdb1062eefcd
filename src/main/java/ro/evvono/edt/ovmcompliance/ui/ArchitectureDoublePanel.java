/*
 * Builds a two-pane editor that assigns struct elements to categories. The left tree shows
 * category nodes with the structs placed under them, and the right table shows the structs not yet
 * placed. Both viewers display the two lists handed over by setInput, and each move (add, remove,
 * auto-add, clear, reset) edits those lists and the parent and child links of the moved elements
 * in place, refreshes the viewers and then notifies the registered architecture-changed listeners.
 * Each filter box replaces a matcher field on every keystroke and restarts a delayed UI job that
 * refreshes its viewer, so filtering runs once typing pauses. setInput must run before any move
 * action, because the moves read the list fields it sets.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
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
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.UIJob;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.dvt.utils.StringMatcher;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.base.utils.EDTFileUtils;
import ro.evvono.edt.core.EDTPlugin;

/**
 * Composite that contains a double panel used to create a testbench
 * architecture.
 */
public class ArchitectureDoublePanel extends Composite {

	/**
	 * The job family and the trigger jobs used to filter the panels.
	 */
	private static final Object FAMILY_FILTER = new Object();
	/**
	 * Both jobs are created with the panel but stay idle until a filter box schedules them. The
	 * matcher fields beside them are replaced on each keystroke and read by the viewer filters
	 * whenever a job refreshes.
	 */
	private RightPanelFilterTriggerJob fRightPanelFilterTriggerJob = new RightPanelFilterTriggerJob();
	private StringMatcher fRightPanelFilterStringMatcher;
	private LeftPanelFilterTriggerJob fLeftPanelFilterTriggerJob = new LeftPanelFilterTriggerJob();
	private StringMatcher fLeftPanelFilterStringMatcher;

	/**
	 * The UI controls.
	 */
	private TreeViewer fLeftPanel;
	private TableViewer fRightPanel;
	private Button fAddButton;
	private Button fRemoveButton;
	private Button fAutoAddButton;
	private Button fClearButton;
	private Text fRightPanelFilterTextBox;
	private Text fLeftPanelFilterTextBox;
	private Text fStatusBar;

	/**
	 * We need to keep track of what fonts we create and dispose them when
	 * disposing the dialog.
	 */
	private FontFactory fFontFactory;

	/**
	 * The left and right panel data (based on the class
	 * {@link ArchitectureDoublePanelElement}).
	 */
	private ArrayList<ArchitectureDoublePanelElement> fLeftPanelData;
	/**
	 * Set by setInput and edited in place by the move actions. Elements moved to the left are
	 * removed from this list, and elements moved back are appended to its end.
	 */
	private ArrayList<ArchitectureDoublePanelElement> fRightPanelData;
	/**
	 * Notified synchronously in registration order after each change. A listener that is added
	 * twice is called twice.
	 */
	private ArrayList<IArchitectureChangedListener> fArchitectureChangedListeners;

	/**
	 * Colors.
	 */
	private Color fBackgroundColor = DVTColorUtil.INSTANCE
			.getColor(PrefConst.getVerissimoBackgroundColor(EDTPlugin
					.getDefault()));
	/**
	 * Used for the status bar, and for a filter box once its text has been edited.
	 */
	private Color fInfoBackgroundColor = JFaceResources.getColorRegistry().get(
			"ro.evvono.dvt.ui.notification.backgroundColor");

	/**
	 * Constructor, receives parent composite and creates all the UI elements
	 * and the corresponding event handlers.
	 */
	public ArchitectureDoublePanel(Composite parent, int style) {
		super(parent, style);

		fFontFactory = new FontFactory(parent.getDisplay());
		// frees the fonts however the panel goes: disposed with its parent, it is not sent dispose()
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				fFontFactory.dispose();
			}
		});
		fArchitectureChangedListeners = new ArrayList<IArchitectureChangedListener>();

		Composite titleComposite;
		Label titleLabel;
		Composite panelContainer;
		Composite leftContainer;
		Composite buttonContainer;
		Composite separator;
		Composite rightContainer;
		GridLayout gl;
		GridData gridData;

		// The main page layout is a single column
		gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		this.setLayout(gl);

		// The title composite will hold the title and subtitle
		titleComposite = new Composite(this, SWT.NONE);
		titleComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.BEGINNING, true, false));
		titleComposite.setLayout(new GridLayout(1, true));
		DVTColorUtil.INSTANCE.setBackground(titleComposite, fBackgroundColor);

		Composite subTitleComposite = new Composite(titleComposite, SWT.NONE);
		subTitleComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false));
		// Two equal columns: the title label and the reset button beside it.
		subTitleComposite.setLayout(new GridLayout(2, true));
		DVTColorUtil.INSTANCE.setBackground(subTitleComposite, fBackgroundColor);

		titleLabel = new Label(subTitleComposite, SWT.WRAP);
		titleLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false,
				1, 1));

		titleLabel.setFont(fFontFactory.createFont("title", 18, SWT.BOLD));
		titleLabel.setText(Messages.ArchitectureDoublePanel_Page_Title);
		DVTColorUtil.INSTANCE.setBackground(titleLabel, fBackgroundColor, true);
		Button reset = new Button(subTitleComposite, SWT.NONE);
		reset.setToolTipText(Messages.ArchitectureDoublePanel_Restore_Button_TT);
		reset.setImage(DVTImages.imageCache
				.getImage(DVTImages.OVM_RESTORE_DEFAULTS));
		reset.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		DVTColorUtil.INSTANCE.setBackground(reset, fBackgroundColor);
		// Reset empties every category without refreshing, because autoAdd refreshes both viewers
		// right after. Listeners are therefore notified twice, once by each call.
		reset.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection runs the same action as a plain selection, as in every button
				// below.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				clearAll(false);
				autoAdd();
			}
		});

		Label descriptionLabel = new Label(titleComposite, SWT.WRAP);
		descriptionLabel.setLayoutData(new GridData(GridData.FILL,
				SWT.CENTER, true, false));
		descriptionLabel.setFont(fFontFactory.createFont("description",
				SWT.NORMAL));
		descriptionLabel
				.setText(Messages.ArchitectureDoublePanel_Page_Description);
		DVTColorUtil.INSTANCE.setBackground(descriptionLabel,
				fBackgroundColor, true);

		// The panel container will hold the left panel, the buttons panel and
		// the right panel
		panelContainer = new Composite(this, SWT.NONE);
		panelContainer.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		// Three columns: the left pane, the button strip and the right pane. The status bar added
		// at the end spans all three.
		panelContainer.setLayout(new GridLayout(3, false));
		DVTColorUtil.INSTANCE.setBackground(panelContainer, fBackgroundColor);

		// The left container will hold the filter for left tree view and the
		// tree view itself
		leftContainer = new Composite(panelContainer, SWT.NONE);
		leftContainer.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		leftContainer.setLayout(gl);
		DVTColorUtil.INSTANCE.setBackground(leftContainer, fBackgroundColor);

		fLeftPanelFilterTextBox = new Text(leftContainer, SWT.BORDER);
		fLeftPanelFilterTextBox.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false));
		DVTColorUtil.INSTANCE.setBackground(fLeftPanelFilterTextBox,
				fBackgroundColor, true);
		fLeftPanelFilterTextBox.setText("");
		// The initial pattern "**" is exactly what the listener builds from empty text, so a fresh
		// box and a cleared box filter alike.
		fLeftPanelFilterStringMatcher = new StringMatcher("**", false, false);
		fLeftPanelFilterTextBox.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String text = ((Text) e.widget).getText();
				// Typing "agent" yields the pattern "*agent*". The new matcher takes effect only
				// when the delayed job refreshes the viewer.
				fLeftPanelFilterStringMatcher = new StringMatcher('*' + text
						+ '*', false, false);
				// Cancelling and rescheduling restarts the 250 ms delay on each keystroke, so a
				// burst of typing produces a single refresh once keys stop for 250 ms.
				fLeftPanelFilterTriggerJob.cancel();
				fLeftPanelFilterTriggerJob.schedule(250);
				setFilterTextColor(fLeftPanelFilterTextBox);
			}
		});

		fLeftPanel = new TreeViewer(leftContainer);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Preferred width; the right table asks for the same width.
		gridData.widthHint = 300;
		fLeftPanel.getControl().setLayoutData(gridData);

		LeftPanelProvider leftPanelProvider = new LeftPanelProvider();
		fLeftPanel.setContentProvider(leftPanelProvider);
		fLeftPanel.setLabelProvider(leftPanelProvider);
		DVTColorUtil.INSTANCE
				.setBackground(fLeftPanel.getControl(), fBackgroundColor);
		fLeftPanel.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// The double-click opens the declaration of the first selected element. Categories
				// do not wrap a named element, so openSelected ignores them.
				openSelected(true);
			}
		});
		fLeftPanel.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Object element = ((IStructuredSelection) event.getSelection())
						.getFirstElement();
				// Only struct rows update the status bar, shown as package::name followed by the
				// parameter info. Selecting a category leaves the previous text in place.
				if (element != null
						&& element instanceof ArchitectureDoublePanelElement
						&& ((ArchitectureDoublePanelElement) element)
								.getElement() instanceof RfStruct) {
					RfStruct struct = (RfStruct) ((ArchitectureDoublePanelElement) element)
							.getElement();
					fStatusBar.setText(struct.getPackageName() + "::"
							+ struct.getName() + struct.getParametersInfo(false));
				}
			}
		});
		// Categories (category 0) sort before structs (category 1). All categories get the empty
		// name, so they compare equal and keep their order from the input list. removeItem relies
		// on those stable top-level indices. Structs are ordered by their text.
		fLeftPanel.setComparator(new ViewerComparator() {
			@Override
			public int category(Object element) {
				if (element instanceof ArchitectureDoublePanelElement
						&& ((ArchitectureDoublePanelElement) element)
								.getElement() instanceof RfStruct) {
					return 1;
				} else {
					return 0;
				}
			}

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {

				int cat1 = category(e1);
				int cat2 = category(e2);

				if (cat1 != cat2) {
					return cat1 - cat2;
				}

				String name1 = (cat1 != 0) ? ((ArchitectureDoublePanelElement) e1)
						.getText() : "";
				String name2 = (cat2 != 0) ? ((ArchitectureDoublePanelElement) e2)
						.getText() : "";

				return getComparator().compare(name1, name2);
			}

		});
		// Structs are shown only when their text matches the current left matcher. Categories
		// always pass, so an empty category stays visible. Anything that is not a panel element is
		// hidden.
		fLeftPanel.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if (viewer instanceof TreeViewer
						&& element instanceof ArchitectureDoublePanelElement) {
					if (((ArchitectureDoublePanelElement) element).getElement() instanceof RfStruct) {
						return fLeftPanelFilterStringMatcher
								.match(((ArchitectureDoublePanelElement) element)
										.getText());
					} else {
						return true;
					}
				} else {
					return false;
				}
			}
		});

		// The button container will hold the buttons
		buttonContainer = new Composite(panelContainer, SWT.NONE);
		buttonContainer.setLayoutData(new GridData(SWT.CENTER,
				SWT.CENTER, false, false));
		buttonContainer.setLayout(new RowLayout(SWT.VERTICAL));
		DVTColorUtil.INSTANCE.setBackground(buttonContainer, fBackgroundColor);

		fAddButton = new Button(buttonContainer, SWT.PUSH);
		// Fixed 31 by 31 pixel buttons, stacked vertically by the RowLayout.
		fAddButton.setLayoutData(new RowData(31, 31));
		fAddButton.setImage(DVTImages.imageCache
				.getImage(DVTImages.OVM_ARROW_RIGHT_LEFT_IMG));
		fAddButton.setToolTipText(Messages.ArchitectureDoublePanel_Add_Button_TT);
		DVTColorUtil.INSTANCE.setBackground(fAddButton, fBackgroundColor);
		fAddButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				addItem();
			}
		});
		fRemoveButton = new Button(buttonContainer, SWT.PUSH);
		fRemoveButton.setLayoutData(new RowData(31, 31));
		fRemoveButton.setImage(DVTImages.imageCache
				.getImage(DVTImages.OVM_ARROW_LEFT_RIGHT_IMG));
		fRemoveButton
				.setToolTipText(Messages.ArchitectureDoublePanel_Remove_Button_TT);
		DVTColorUtil.INSTANCE.setBackground(fRemoveButton, fBackgroundColor);
		fRemoveButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				removeItem();
			}
		});

		// A blank 100-pixel-high spacer separating the single-move buttons from the move-all
		// buttons.
		separator = new Composite(buttonContainer, SWT.NONE);
		separator.setLayoutData(new RowData(31, 100));
		DVTColorUtil.INSTANCE.setBackground(separator, fBackgroundColor);

		fAutoAddButton = new Button(buttonContainer, SWT.PUSH);
		fAutoAddButton.setLayoutData(new RowData(31, 31));
		fAutoAddButton.setImage(DVTImages.imageCache
				.getImage(DVTImages.OVM_DARROW_RIGHT_LEFT_IMG));
		fAutoAddButton
				.setToolTipText(Messages.ArchitectureDoublePanel_Auto_Add_Button_TT);
		DVTColorUtil.INSTANCE.setBackground(fAutoAddButton, fBackgroundColor);
		fAutoAddButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				autoAdd();
			}
		});

		fClearButton = new Button(buttonContainer, SWT.PUSH);
		fClearButton.setLayoutData(new RowData(31, 31));
		fClearButton.setImage(DVTImages.imageCache
				.getImage(DVTImages.OVM_DARROW_LEFT_RIGHT_IMG));
		fClearButton
				.setToolTipText(Messages.ArchitectureDoublePanel_Remove_All_Button_TT);
		DVTColorUtil.INSTANCE.setBackground(fClearButton, fBackgroundColor);
		fClearButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// clearAll(true) refreshes both viewers itself, unlike the reset button's call.
				clearAll(true);
			}
		});

		// The right container will hold the filter for right table view and the
		// table view itself
		rightContainer = new Composite(panelContainer, SWT.NONE);
		rightContainer.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		rightContainer.setLayout(gl);
		DVTColorUtil.INSTANCE.setBackground(rightContainer, fBackgroundColor);

		fRightPanelFilterTextBox = new Text(rightContainer, SWT.BORDER);
		fRightPanelFilterTextBox.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false));
		fRightPanelFilterTextBox.setText("");
		// Same starting pattern as the left box, for the same reason.
		fRightPanelFilterStringMatcher = new StringMatcher("**", false, false);
		DVTColorUtil.INSTANCE.setBackground(fRightPanelFilterTextBox,
				fBackgroundColor, true);
		fRightPanelFilterTextBox.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String text = ((Text) e.widget).getText();
				fRightPanelFilterStringMatcher = new StringMatcher('*' + text
						+ '*', false, false);
				fRightPanelFilterTriggerJob.cancel();
				// Same debounce as the left box, using this pane's own job.
				fRightPanelFilterTriggerJob.schedule(250);
				setFilterTextColor(fRightPanelFilterTextBox);
			}
		});

		fRightPanel = new TableViewer(rightContainer);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 300;
		fRightPanel.getControl().setLayoutData(gridData);

		RightPanelProvider rightPanelProvider = new RightPanelProvider();
		fRightPanel.setContentProvider(rightPanelProvider);
		fRightPanel.setLabelProvider(rightPanelProvider);
		DVTColorUtil.INSTANCE
				.setBackground(fRightPanel.getControl(), fBackgroundColor);
		fRightPanel.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				openSelected(false);
			}
		});
		fRightPanel
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						Object element = ((IStructuredSelection) event
								.getSelection()).getFirstElement();
						// Same status-bar text as the left pane, for the struct rows of the table.
						if (element != null
								&& element instanceof ArchitectureDoublePanelElement
								&& ((ArchitectureDoublePanelElement) element)
										.getElement() instanceof RfStruct) {
							RfStruct struct = (RfStruct) ((ArchitectureDoublePanelElement) element)
									.getElement();
							fStatusBar.setText(struct.getPackageName()
									+ "::"
									+ struct.getName()
									+ struct.getParametersInfo(false));

						}
					}
				});
		// Every table row is a panel element, so all rows share category 1 and are ordered by
		// their text alone.
		fRightPanel.setComparator(new ViewerComparator() {
			@Override
			public int category(Object element) {
				if (element instanceof ArchitectureDoublePanelElement) {
					return 1;
				} else {
					return 0;
				}
			}

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {

				int cat1 = category(e1);
				int cat2 = category(e2);

				if (cat1 != cat2) {
					return cat1 - cat2;
				}

				String name1 = (cat1 != 0) ? ((ArchitectureDoublePanelElement) e1)
						.getText() : "";
				String name2 = (cat2 != 0) ? ((ArchitectureDoublePanelElement) e2)
						.getText() : "";

				return getComparator().compare(name1, name2);
			}
		});
		// A row is shown only when the current right matcher accepts its text. The matcher is
		// replaced per keystroke and read here on each refresh.
		fRightPanel.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if (viewer instanceof TableViewer
						&& fRightPanelFilterStringMatcher
								.match(((ArchitectureDoublePanelElement) element)
										.getText())) {
					return true;
				} else {
					return false;
				}
			}
		});

		// Created last, but the selection listeners above run only after the constructor returns,
		// by which time this field is set.
		fStatusBar = new Text(panelContainer, SWT.BORDER | SWT.READ_ONLY);
		fStatusBar.setLayoutData(new GridData(GridData.FILL, SWT.BOTTOM, true,
				false, 3, 0));
		DVTColorUtil.INSTANCE.setBackground(fStatusBar,
				fInfoBackgroundColor, true);
	}

	/**
	 * Set input for the left and right panel.
	 */
	public void setInput(ArchitectureModel architectureModel) {
		Assert.isNotNull(architectureModel);

		// Keeps these list references. The move actions add to and remove from these lists
		// directly.
		fRightPanelData = architectureModel.getRightPanelData();
		fLeftPanelData = architectureModel.getLeftPanelData();

		fLeftPanel.setInput(fLeftPanelData);
		// Selecting the first top-level item gives Add a target right away. An empty model leaves
		// nothing selected.
		if (fLeftPanel.getTree().getItemCount() > 0) {
			fLeftPanel.getTree().setSelection(fLeftPanel.getTree().getItem(0));
		}

		// Expands the whole tree so every struct already placed is visible.
		fLeftPanel.expandAll();

		fRightPanel.setInput(fRightPanelData);
		if (fRightPanel.getTable().getItemCount() > 0) {
			fRightPanel.getTable().setSelection(0);
		}

		// Listeners are notified once for the new input before this panel registers itself with
		// the model.
		architectureChanged();
		architectureModel.setUpdateListener(this);
	}

	/**
	 * Set background color for the filter textbox.
	 */
	private void setFilterTextColor(Text textBox) {
		DVTColorUtil.INSTANCE.setBackground(textBox, fInfoBackgroundColor);
	}

	/**
	 * Add an item to the left panel. The item is selected in the right panel
	 * and the category is selected in the left panel.
	 */
	private void addItem() {
		// The move needs both a left target and at least one selected right row. Otherwise nothing
		// moves and no listener is notified.
		Object leftSelection = ((IStructuredSelection) fLeftPanel
				.getSelection()).getFirstElement();
		if (leftSelection == null) {
			return;
		}

		Object[] rightSelection = ((IStructuredSelection) fRightPanel
				.getSelection()).toArray();

		if (rightSelection == null || rightSelection.length < 1) {
			return;
		}

		// Check the category or the classes under which the elements will be
		// added
		ArchitectureDoublePanelElement selectedCategory = null;
		// A selected category is the target. A selected struct redirects to its category. Any
		// other element aborts the add.
		if (((ArchitectureDoublePanelElement) leftSelection).getElement() instanceof String) {
			selectedCategory = (ArchitectureDoublePanelElement) leftSelection;
		} else if (((ArchitectureDoublePanelElement) leftSelection).getElement() instanceof RfStruct) {
			selectedCategory = ((ArchitectureDoublePanelElement) leftSelection)
					.getParent();
		} else {
			return;
		}

		// Save the selection index in the right panel
		int rightSelectionIndex = fRightPanel.getTable().getSelectionIndex();

		// Move all items from right panel to the left panel
		for (Object element : rightSelection) {
			// Only struct rows move. Each is linked both ways, as a child of the category and with
			// the category as its parent, then dropped from the right list.
			if (((ArchitectureDoublePanelElement) element).getElement() instanceof RfStruct) {
				((ArchitectureDoublePanelElement) element)
						.setParent(selectedCategory);
				selectedCategory
						.addChild((ArchitectureDoublePanelElement) element);
				fRightPanelData.remove(element);
			}
		}

		// Both viewers re-read the edited lists, then the target category is expanded so the moved
		// rows are visible.
		fLeftPanel.refresh();
		fRightPanel.refresh();
		fLeftPanel.expandToLevel(selectedCategory, AbstractTreeViewer.ALL_LEVELS);

		// restore right panel selection
		if (fRightPanel.getTable().getItemCount() > 0) {
			// Clamp to the last row. With five rows and row 4 selected, moving that row leaves
			// four rows, so index 4 becomes 3. After a move from the middle, the same index points
			// at the row that followed.
			if (rightSelectionIndex >= fRightPanel.getTable().getItemCount()) {
				rightSelectionIndex = fRightPanel.getTable().getItemCount() - 1;
			}

			fRightPanel.getTable().setSelection(rightSelectionIndex);
		}

		architectureChanged();
	}

	/**
	 * Open the declaration of the selected element in an editor.
	 * 
	 * @param leftNotRight
	 *            if it is true, it will use the left panel, otherwise the right
	 *            panel.
	 */
	private void openSelected(boolean leftNotRight) {
		// The left branch reads the data of the first selected tree item, and the right branch the
		// first element of the table selection. Both pass the element's file, line and name to
		// openEditor.
		if (leftNotRight) {
			Object selection = ((IStructuredSelection) fLeftPanel
					.getSelection()).getFirstElement();
			if (selection == null) {
				return;
			}

			Object element;
			TreeItem[] selectionTreeItems = fLeftPanel.getTree().getSelection();
			if (selectionTreeItems == null || selectionTreeItems.length == 0) {
				return;
			}

			element = ((ArchitectureDoublePanelElement) selectionTreeItems[0]
					.getData()).getElement();
			if (element instanceof RfNamedElement) {
				int line = ((RfNamedElement) element).getLine();
				RfDefElement declaration = ((RfNamedElement) element)
						.getDeclaration(false);
				// An element with no declaration, or whose declaration has no resource adapter,
				// opens nothing.
				if (declaration == null) {
					return;
				}

				IFile file = (IFile) declaration.getInternalAdapter(IResource.class);
				if (file != null) {
					EDTFileUtils.getInstance().openEditor(file, line,
							((RfNamedElement) element).getName());
				}
			}
		} else {
			Object selection = ((IStructuredSelection) fRightPanel
					.getSelection()).getFirstElement();
			if (selection == null) {
				return;
			}

			Object element = ((ArchitectureDoublePanelElement) selection)
					.getElement();
			if (element instanceof RfNamedElement) {
				int line = ((RfNamedElement) element).getLine();
				RfDefElement declaration = ((RfNamedElement) element)
						.getDeclaration(false);
				if (declaration == null) {
					return;
				}

				IFile file = (IFile) declaration.getInternalAdapter(IResource.class);
				if (file != null) {
					EDTFileUtils.getInstance().openEditor(file, line,
							((RfNamedElement) element).getName());
				}
			}
		}
	}

	/**
	 * Remove one of more items from left panel and move them to the list from
	 * right panel.
	 */
	private void removeItem() {
		Object[] leftSelection = ((IStructuredSelection) fLeftPanel
				.getSelection()).toArray();

		if (leftSelection == null || leftSelection.length < 1) {
			return;
		}

		// -1 marks "no child position". It stays -1 when the first selected item is itself a
		// top-level category.
		int leftSelectionIndex = -1;
		int leftSelectionParentIndex = -1;

		TreeItem[] leftSelectionTreeItems = fLeftPanel.getTree().getSelection();
		if (leftSelectionTreeItems.length > 0) {
			// For a top-level item, its own index is the parent index. For a struct, the code
			// records the index of its category and the struct's position inside it.
			TreeItem parentItem = leftSelectionTreeItems[0].getParentItem();
			if (parentItem == null) {
				leftSelectionParentIndex = leftSelectionTreeItems[0]
						.getParent().indexOf(leftSelectionTreeItems[0]);
			} else {
				leftSelectionParentIndex = parentItem.getParent().indexOf(
						parentItem);
				leftSelectionIndex = parentItem
						.indexOf(leftSelectionTreeItems[0]);
			}
		}

		// Move all items to the right panel list
		for (Object element : leftSelection) {
			// Only structs move back. Each is unlinked from its category and appended to the right
			// list, so categories in the selection stay where they are.
			if (((ArchitectureDoublePanelElement) element).getElement() instanceof RfStruct) {
				((ArchitectureDoublePanelElement) element).getParent()
						.removeChild((ArchitectureDoublePanelElement) element);
				((ArchitectureDoublePanelElement) element).setParent(null);
				fRightPanelData.add((ArchitectureDoublePanelElement) element);
			}
		}

		fLeftPanel.refresh();
		fRightPanel.refresh();

		// Restore the left panel selection
		TreeItem newSelection;

		// The top-level index is still valid after the refresh, because categories are never
		// filtered out and keep their input order.
		TreeItem parentItem = fLeftPanel.getTree().getItem(
				leftSelectionParentIndex);
		// If the category still has children, the same position is reselected, clamped to the last
		// child. Removing child 2 of 3 leaves two children, so index 2 becomes 1.
		if (parentItem.getItemCount() > 0 && leftSelectionIndex >= 0) {
			if (leftSelectionIndex >= parentItem.getItemCount()) {
				leftSelectionIndex = parentItem.getItemCount() - 1;
			}
			newSelection = parentItem.getItem(leftSelectionIndex);
		} else {
			// The category became empty, so the code walks back to the nearest earlier category
			// with children and selects its last child. With categories A (two children), B
			// (empty) and C (whose only child was removed), the walk skips B and selects A's
			// second child. If no earlier category has children, the category where the walk
			// stopped is selected.
			if (leftSelectionIndex >= 0) {
				while (leftSelectionParentIndex > 0) {
					parentItem = fLeftPanel.getTree().getItem(
							--leftSelectionParentIndex);
					if (parentItem.getItemCount() > 0) {
						break;
					}
				}

				if (parentItem.getItemCount() > 0) {
					newSelection = parentItem.getItem(parentItem
							.getItemCount() - 1);
				} else {
					newSelection = parentItem;
				}

			} else {
				// A category was selected, so that same category is reselected.
				newSelection = parentItem;
			}
		}

		fLeftPanel.getTree().setSelection(newSelection);

		// The first right row is selected only when nothing is selected there, which keeps Add
		// usable.
		if (fRightPanel.getTable().getSelectionCount() == 0
				&& fRightPanel.getTable().getItemCount() > 0) {
			fRightPanel.getTable().setSelection(0);
		}

		architectureChanged();
	}

	/**
	 * Automatically move the items from the right list that have a default
	 * parent to that category in the left panel.
	 */
	private void autoAdd() {
		// Iterator.remove drops each moved element from the right list during the walk without a
		// ConcurrentModificationException. Elements whose default parent is null stay on the
		// right.
		Iterator<ArchitectureDoublePanelElement> iterator = fRightPanelData
				.iterator();
		ArchitectureDoublePanelElement element, autoParent;
		while (iterator.hasNext()) {
			element = iterator.next();
			autoParent = element.getDefaultParent();

			if (autoParent != null) {
				element.setParent(autoParent);
				autoParent.addChild(element);
				iterator.remove();
			}
		}

		fLeftPanel.refresh();
		fRightPanel.refresh();
		// Expands everything, since moved elements may land in any category.
		fLeftPanel.expandAll();

		if (fRightPanel.getTable().getSelectionCount() == 0
				&& fRightPanel.getTable().getItemCount() > 0) {
			fRightPanel.getTable().setSelection(0);
		}

		architectureChanged();
	}

	/**
	 * Move all items from all categories from left panel to the right list.
	 */
	private void clearAll(boolean refresh) {
		ArchitectureDoublePanelElement element;
		for (Iterator<ArchitectureDoublePanelElement> iterator = fLeftPanelData.iterator(); iterator.hasNext();) {
			element = iterator.next();
			// Only top-level String categories are emptied, and only their direct children move.
			// Those children are appended after the existing right rows.
			if (element.getElement() instanceof String) {
				ArchitectureDoublePanelElement[] children = element.getChildren();
				if (children != null && children.length > 0) {
					for (ArchitectureDoublePanelElement child : children) {
						child.getParent().removeChild(child);
						child.setParent(null);
						fRightPanelData.add(child);
					}

				}
			}
		}

		// With refresh false, the viewers stay stale until the caller refreshes them, as the reset
		// button does through autoAdd. Listeners are notified either way.
		if (refresh) {
			fLeftPanel.refresh();
			fRightPanel.refresh();

			if (fRightPanel.getTable().getSelectionCount() == 0
					&& fRightPanel.getTable().getItemCount() > 0) {
				fRightPanel.getTable().setSelection(0);
			}
		}

		architectureChanged();
	}

	/**
	 * Register a listener to be notified about architecture changes.
	 */
	public void addArchitectureChangedListener(
			IArchitectureChangedListener listener) {
		// Null listeners are rejected here, so architectureChanged never calls through null.
		Assert.isNotNull(listener);
		fArchitectureChangedListeners.add(listener);
	}

	/**
	 * notify listeners about architecture changes
	 */
	private void architectureChanged() {
		// Runs at the end of setInput and of every move that is not aborted early.
		for (IArchitectureChangedListener listener : fArchitectureChangedListeners) {
			listener.architectureChaged();
		}
	}

	@Override
	public void dispose() {
		// Dropping the listeners here stops a panel disposed through this method from notifying
		// them.
		if (fArchitectureChangedListeners != null) {
			fArchitectureChangedListeners.clear();
		}

		// the fonts are freed by the dispose listener
		super.dispose();
	}

	/**
	 * Refresh the left tree and the right table.
	 */
	public void refresh() {
		// Re-reads both lists, then expands the tree again so every category shows its children.
		fLeftPanel.refresh();
		fLeftPanel.expandAll();
		fRightPanel.refresh();
	}

	/**
	 * Content provider and label provider for the left panel. It could be
	 * categories or classes.
	 */
	private static final class LeftPanelProvider implements
			ITreeContentProvider, ILabelProvider {
		@Override
		public Object[] getChildren(Object parentElement) {
			// Leaves and foreign objects yield null rather than an empty array. hasChildren uses
			// the same childrenCount test, so the expand arrows agree with the children shown.
			if (parentElement == null
					|| !(parentElement instanceof ArchitectureDoublePanelElement)
					|| ((ArchitectureDoublePanelElement) parentElement)
							.childrenCount() <= 0) {
				return null;
			} else {
				return ((ArchitectureDoublePanelElement) parentElement)
						.getChildren();
			}
		}

		@Override
		public Object getParent(Object element) {
			if (element == null
					|| !(element instanceof ArchitectureDoublePanelElement)) {
				return null;
			} else {
				return ((ArchitectureDoublePanelElement) element).getParent();
			}
		}

		@Override
		public boolean hasChildren(Object element) {
			if (element != null
					&& element instanceof ArchitectureDoublePanelElement
					&& ((ArchitectureDoublePanelElement) element)
							.childrenCount() > 0) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// Top-level items come straight from the ArrayList that setInput supplies. Any other
			// input yields null.
			if (inputElement == null || !(inputElement instanceof ArrayList)) {
				return null;
			} else {
				return ((ArrayList) inputElement).toArray();
			}
		}

		@Override
		public void dispose() {
			// Nothing to dispose
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// do nothing
		}

		@Override
		public Image getImage(Object element) {
			if (element != null
					&& element instanceof ArchitectureDoublePanelElement) {
				Object unWrapped = ((ArchitectureDoublePanelElement) element)
						.getElement();

				// The icon is chosen by struct kind: units first, then anything like any_sequence,
				// otherwise a plain struct icon. Categories get no icon.
				if (unWrapped instanceof RfStruct) {
					if (((RfStruct) unWrapped).isUnit()) {
						return DVTImages.imageCache
								.getImage(DVTImages.OUTLINE_UNIT);
					} else if (((RfStruct) unWrapped)
							.isLike("any_sequence")) {
						return DVTImages.imageCache
								.getImage(DVTImages.OUTLINE_SEQUENCE);
					} else {
						return DVTImages.imageCache
								.getImage(DVTImages.OUTLINE_STRUCT);
					}
				}
			}
			return null;
		}

		@Override
		public String getText(Object element) {
			if (element != null
					&& element instanceof ArchitectureDoublePanelElement) {
				return ((ArchitectureDoublePanelElement) element).getText();
			}

			return null;
		}

		/**
		 * Labels are not recomputed on property changes, so no listeners are kept and
		 * isLabelProperty is always false.
		 */
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Content provider and label provider for the right panel. It could be just
	 * classes.
	 */
	private static final class RightPanelProvider implements
			IStructuredContentProvider, ITableLabelProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			// Same input handling as the left provider: table rows are taken from the list as it
			// stands at refresh time.
			if (inputElement == null || !(inputElement instanceof ArrayList)) {
				return null;
			} else {
				return ((ArrayList) inputElement).toArray();
			}
		}

		@Override
		public void dispose() {
			// Nothing to dispose
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// do nothing
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			// The table has a single column, so columnIndex is ignored. The icon choice matches
			// the left tree's.
			Object unWrapped = ((ArchitectureDoublePanelElement) element)
					.getElement();

			if (unWrapped instanceof RfStruct) {
				if (((RfStruct) unWrapped).isUnit()) {
					return DVTImages.imageCache
							.getImage(DVTImages.OUTLINE_UNIT);
				} else if (((RfStruct) unWrapped)
						.isLike("any_sequence")) {
					return DVTImages.imageCache
							.getImage(DVTImages.OUTLINE_SEQUENCE);
				} else {
					return DVTImages.imageCache
							.getImage(DVTImages.OUTLINE_STRUCT);
				}
			}
			
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element != null
					&& element instanceof ArchitectureDoublePanelElement) {
				return ((ArchitectureDoublePanelElement) element).getText();
			}

			return null;
		}

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Refreshes the right table on the UI thread, so its filter reapplies with the newest matcher.
	 * The right filter box schedules it with a delay.
	 */
	private final class RightPanelFilterTriggerJob extends UIJob {
		public RightPanelFilterTriggerJob() {
			super("Filter Right Panel");
			// DECORATE is the lowest Job priority, so pending higher-priority jobs run first.
			setPriority(Job.DECORATE);
		}

		@Override
		public boolean belongsTo(Object family) {
			// Both filter jobs report FAMILY_FILTER, so the job manager can join or cancel them as
			// one group.
			if (family == FAMILY_FILTER) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				fRightPanel.refresh();
			} catch (Exception e) {
				// Failures are logged and the job still returns OK, so no error status reaches the
				// job framework.
				DVTLogger.INSTANCE.logError(e);
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * Refreshes and re-expands the left tree on the UI thread, so its filter reapplies with the
	 * newest matcher. The left filter box schedules it with a delay.
	 */
	private final class LeftPanelFilterTriggerJob extends UIJob {
		public LeftPanelFilterTriggerJob() {
			super("Filter Left Panel");
			setPriority(Job.DECORATE);
		}

		@Override
		public boolean belongsTo(Object family) {
			if (family == FAMILY_FILTER) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				fLeftPanel.refresh();
				// Expands again after the refresh, so matching structs inside categories stay
				// visible.
				fLeftPanel.expandAll();
			} catch (Exception e) {
				DVTLogger.INSTANCE.logError(e);
			}

			return Status.OK_STATUS;
		}
	}
}
