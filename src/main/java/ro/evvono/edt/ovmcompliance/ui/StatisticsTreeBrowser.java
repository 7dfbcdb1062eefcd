/*
 * Shows compliance statistics as a two-pane SWT browser. The left pane has a title row with a
 * restore-defaults button and a tree listing a summary entry, every category that holds
 * statistics, and the statistics under each. The right pane has a details group above a stack of
 * three pages: a summary table of categories, a table of one category's statistics, and a table of
 * one statistic's hits. Selecting an item in the tree stores it in fSelectedItem and calls
 * updateLeftPart, which fills the matching page, brings it to the top and sets the title,
 * description and status controls. The two upper tables feed their double-clicks back into the
 * tree selection, and a hit double-click opens its file. The constructor must run before setInput,
 * and the owner calls dispose when the page closes.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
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
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckBase;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatistic;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatisticHit;

/**
 * Reacts to report changes through reportUpdate, which rebuilds both panes from the objects
 * already held by the tree input; the tree input is only replaced through setInput.
 */
public class StatisticsTreeBrowser implements IReportUpdateListener {
	
	/**
	 * Created in the constructor before createLeftPart and createRightPart run, since createTitle
	 * and createDetails ask it for their fonts; released only in dispose.
	 */
	private FontFactory fFontFactory;
	
	/**
	 * Relaid out after every page switch or status change, so that StackLayout and GridData
	 * exclude changes take effect.
	 */
	private Composite fRightPartComposite;
	private Composite fLeftPartComposite;
	private TreeViewer fTree;
	
	// right part composites
	private Label fDetailsTitle;
	/**
	 * Spans both columns of the details group under the title row; shows the summary, category or
	 * statistic description, or empty text when that is null.
	 */
	private Label fDetailsDescription;
	/**
	 * Row of the details group holding the status icon and text; its GridData exclude flag is
	 * toggled so that it takes no space while hidden.
	 */
	private Composite fStatisticStatusDetailsContainer;
	private Label fStatisticStatusIcon;
	private Label fStatisticStatusText;
	/**
	 * Opens StatisticsPropertiesDialog for the selected statistic; it is hidden for the summary,
	 * for categories and for generated statistics.
	 */
	private Button fStatisticProperties;
	/**
	 * Chooses which of the three page composites is shown; topControl stays null until the first
	 * update method sets it.
	 */
	private StackLayout fContentsStack;
	private Composite fSummaryComposite;
	private TableViewer fSummaryTable;
	private Text fSummaryTableDetails;
	private Composite fCategoriesComposite;
	private TableViewer fCategoriesTable;
	private Text fCategoriesTableDetails;
	private Composite fStatisticsComposite;
	private TableViewer fStatisticsTable;
	
	/**
	 * First element of the tree's last selection: the summary message string, a category, a
	 * statistic, or null when the selection is cleared.
	 */
	private Object fSelectedItem;
	/**
	 * Used only to open a hit's file from the hits table.
	 */
	private final IProject fProject;
	private OVMComplianceReport fComplianceReport;
	/**
	 * Evaluated at instance creation, before the constructor body, so every control built later
	 * can be given this preference color.
	 */
	private Color fBackgroundColor = DVTColorUtil.INSTANCE.getColor(PrefConst.getVerissimoBackgroundColor(EDTPlugin.getDefault()));

    /**
     * The statistics properties dialog
     */
    static final class StatisticsPropertiesDialog extends MessageDialog {
    	
    	/**
    	 * Both radio buttons exist only after createDialogArea has run, which happens inside open,
    	 * so buttonPressed can rely on them.
    	 */
    	Button fEnableRadio;
    	Button fDisableRadio;
    	final IOVMComplianceStatistic fStatistic;

		/**
		 * Uses the active workbench window's shell as parent. MessageDialog numbers its buttons by
		 * position, so OK gets id 0 and Cancel id 1. These match IDialogConstants.OK_ID and
		 * CANCEL_ID, and 0 is also Window.OK.
		 */
		public StatisticsPropertiesDialog(IOVMComplianceStatistic statistic) {
    		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
    		        Messages.StatisticsTreeBrowser_Statistic_Properties_Dialog_Title, 
    		        null, 
    		        Messages.StatisticsTreeBrowser_Statistic_Properties_Dialog_Description,
    		        NONE,
    		        new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL},
    		        0);
			fStatistic = statistic;
        }

		@Override
		public int open() {
			// With no statistic there is nothing to edit, so the dialog is not shown and -1 is
			// returned; that never equals Window.OK, so the caller skips its refresh.
			if (fStatistic != null) {
				return super.open();
			}
			return -1;
		}
    	
    	@Override
		protected void buttonPressed(int buttonId) {
    		// The statistic is saved and rechecked only when the chosen radio differs from its
    		// current state; pressing OK without a change does no work.
    		if (buttonId == IDialogConstants.OK_ID) {
    			IOVMComplianceStatistic statistic = fStatistic;
        		if (fEnableRadio.getSelection() && !statistic.isEnabled()) {
        			statistic.setEnabledAndSave(true);
        			// Rechecks right after saving, so the hit list and status shown later by the
        			// caller reflect the new enabled state.
        			statistic.performCheck();
        		} else if (fDisableRadio.getSelection() && statistic.isEnabled()) {
        			statistic.setEnabledAndSave(false);
        			statistic.performCheck();
        		}
    		}
			// The pressed id becomes the value returned by open, which is how the caller tells OK
			// (0) from Cancel (1).
			setReturnCode(buttonId);
			close();
		}
    	
    	@Override
		protected Control createDialogArea(Composite parent) {
    		Composite contents = new Composite(parent, SWT.NONE);
    		// Two equal columns: the enable/disable group and a filler label share the first row,
    		// and the restore push button wraps to the second row under the group.
    		GridLayout gl = new GridLayout(2, true);
    		gl.horizontalSpacing = 20;
    		gl.verticalSpacing = 15;
    		gl.marginHeight = 0;
    		gl.marginWidth = 0;
    		contents.setLayout(gl);
    		
    		Group endisGroup = new Group(contents, SWT.SHADOW_IN);
    		endisGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    		endisGroup.setText(Messages.StatisticsTreeBrowser_Statistic_Properties_Dialog_Enable_Disable_Group);
    		endisGroup.setLayout(new GridLayout(1, false));
    		fEnableRadio = new Button(endisGroup, SWT.RADIO);
    		fEnableRadio.setText(Messages.StatisticsTreeBrowser_Statistic_Properties_Dialog_Enable_Radio);
    		fEnableRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    		fDisableRadio = new Button(endisGroup, SWT.RADIO);
    		fDisableRadio.setText(Messages.StatisticsTreeBrowser_Statistic_Properties_Dialog_Disable_Radio);
    		fDisableRadio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    		// Preselects the radio that matches the statistic's current state, so OK with no click
    		// counts as "no change" in buttonPressed.
    		if (fStatistic.isEnabled()) {
    			fEnableRadio.setSelection(true);
    		} else {
    			fDisableRadio.setSelection(true);
    		}

    		// Empty filler that takes the second cell of the first row and forces the push button
    		// onto the next row.
    		Label dummy = new Label(contents, SWT.NONE);
    		dummy.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    		
    		Button defaultPush = new Button(contents, SWT.PUSH);
    		defaultPush.setText(Messages.OVMComplianceReport_Main_Page_Checks_Restore_Button);
    		defaultPush.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    		// The restore button's listener is built around this dialog instance.
    		defaultPush.addSelectionListener(new StatisticsTreeBrowserStatisticsPropertiesDialogClosure(this));
    		
    		return contents;
		}
    }

    /**
     * Statistics properties button listener
     */
    private final class StatisticsPropertiesButtonListener implements SelectionListener {
    	/**
    	 * Default selection, such as Enter on the button, behaves the same as a click.
    	 */
    	public void widgetDefaultSelected(SelectionEvent e) {
    		widgetSelected(e);
    	}
		public void widgetSelected(SelectionEvent e) {
    		// syncExec runs the block on the display thread and blocks until it ends; because this
    		// listener is already called on that thread, the block runs at once.
    		PlatformUI.getWorkbench().getDisplay().syncExec(
    			new Runnable() {
    				public void run() {
    	    			// The properties button is only visible for a non-generated statistic, but
    	    			// the type is still checked before the cast and before opening the dialog.
    	    			if (fSelectedItem != null && fSelectedItem instanceof IOVMComplianceStatistic) {
    	    				StatisticsPropertiesDialog propertiesDialog = new StatisticsPropertiesDialog((IOVMComplianceStatistic)fSelectedItem);
    	    				int status = propertiesDialog.open();
    	    				if (status == Window.OK) {
    	    	    			if (fSelectedItem instanceof IOVMComplianceStatistic) {
    	    	    				// Redraws the hit rows, since performCheck in the dialog may
    	    	    				// have changed the hits.
    	    	    				fStatisticsTable.refresh();
    	    	    			}
    	    	    			// Refreshes the status icon and text for the new enabled state;
    	    	    			// the relayout that follows applies any change to the status row's
    	    	    			// exclude flag.
    	    	    			updateStatisticStatusAndPropertiesControls((IOVMComplianceStatistic)fSelectedItem);
    	    	    			fRightPartComposite.layout(true, true);
    	        				// Refreshes and expands the tree so its labels and icons show the
    	        				// new state; the current tree selection is kept.
    	        				updateTree();
    	    				}
    	    			}
    				}
    			}
    		);
    	}
    }

    
    /**
     * Content provider for the tree of the browser
     */
    private final static class StatisticsTreeContentProvider implements ITreeContentProvider {
        /**
         * Only categories have children; their statistics become the second tree level. Statistics
         * report no children in hasChildren, so the tree does not ask them for any.
         */
        public Object[] getChildren(Object parentElement) {
        	if (parentElement instanceof IOVMComplianceCategory) {
        		return ((IOVMComplianceCategory)parentElement).getStatistics().toArray();
        	}
        	return null;
        }
        /**
         * Maps a statistic back to its category, which lets the tree reveal and expand to a
         * statistic selected from the categories table.
         */
        public Object getParent(Object element) {
        	if (element instanceof IOVMComplianceStatistic) {
        		return ((IOVMComplianceStatistic)element).getCategory();
        	}
        	return null;
        }
        /**
         * The ArrayList case covers the tree input itself; the summary string and statistics are
         * leaves.
         */
        public boolean hasChildren(Object element) {
        	// only categories are expandable
        	if ((element instanceof ArrayList) || (element instanceof IOVMComplianceCategory)) {
        		return true;
        	}
            return false;
        }
        /**
         * Builds the top level: the summary message string first, then every category with at
         * least one statistic. For example, categories A (3 statistics), B (0) and C (1) yield
         * [Summary, A, C]. Every input item is cast to IOVMComplianceCategory, so any other type
         * throws ClassCastException.
         */
        public Object[] getElements(Object inputElement) {
        	if ((inputElement != null) && (inputElement instanceof ArrayList<?>)) {
        		ArrayList<Object> children = new ArrayList<Object>();
            	ArrayList<?> categories = (ArrayList<?>)inputElement;
        		// The summary entry is a plain string. updateTree and updateLeftPart find it by
        		// this same message constant.
        		children.add(Messages.StatisticsTreeBrowser_Summary_Item);
        		for (Object item : categories) {
        			IOVMComplianceCategory category = (IOVMComplianceCategory)item;
        			if (category.getNofStatistics() > 0) {
        				children.add(category);
        			}
        		}
        		return children.toArray();
        	}
        	return null;
        }
        public void dispose() {
        }
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    /**
     * Label provider for the tree of the browser
     */
    private final static class StatisticsTreeLabelProvider implements ILabelProvider {
        /**
         * Icons and labels for the summary string, categories and statistics all come from
         * OVMComplianceStatisticsUtil.
         */
        public Image getImage(Object element) {
    		return OVMComplianceStatisticsUtil.getImage(element);
        }
        public String getText(Object element) {
    		return OVMComplianceStatisticsUtil.getTreeText(element);
        }
	    public void removeListener(ILabelProviderListener listener) {
        }
        public void dispose() {
        }
        public void addListener(ILabelProviderListener listener) {
        }
        public boolean isLabelProperty(Object element, String property) {
            return false;
        }
    }

    /**
     * Selection changed listener for the tree of the browser
     */
    private final class StatisticsTreeSelectionChangedListener implements ISelectionChangedListener {
		public void selectionChanged(SelectionChangedEvent event) {
    		// getFirstElement returns null for an empty selection; updateLeftPart then leaves the
    		// right pane unchanged.
    		Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();
    		fSelectedItem = element;
    		// Rebuilds the right-hand pane for the new item.
    		updateLeftPart();
		}
    }
    
    /**
     * Label provider for the summary table of the browser
     */
    private static final class SummaryTableLabelProvider implements ITableLabelProvider {
	    public Image getColumnImage(Object element, int columnIndex) {
	    	if (columnIndex == 0) {
	    		return OVMComplianceStatisticsUtil.getImage(element);
	    	}
	    	return null;
	    }
	    public String getColumnText(Object element, int columnIndex) {
	        // Only categories produce text; any other element gives empty cells.
	        if ((element != null) && (element instanceof IOVMComplianceCategory)) {
	        	IOVMComplianceCategory category = (IOVMComplianceCategory)element;
	        	if (columnIndex == 0) {
	        		return category.getName();
	        	} else if (columnIndex == 1) {
	        		// Shows enabled versus total statistics; a category with 2 of its 3 statistics
	        		// enabled shows "2 / 3".
	        		return category.getNofEnabledStatistics() + " / " + category.getNofStatistics();
	        	} else if (columnIndex == 2) {
	        		return category.getDescription();
	        	}
	        }
	        return "";
	    }
	    public void removeListener(ILabelProviderListener listener) {
	    }
	    public void dispose() {
	    }
	    public void addListener(ILabelProviderListener listener) {
	    }
	    public boolean isLabelProperty(Object element, String property) {
	        return false;
	    }
    }    
        
    /**
     * Content provider for the summary table of the browser
     */
    private static final class SummaryTableContentProvider implements IStructuredContentProvider {
        /**
         * Same filtering as the tree's top level, but without the summary string, so the rows are
         * exactly the non-empty categories. For example, categories A (3), B (0) and C (1) give
         * rows A and C.
         */
        public Object[] getElements(Object inputElement) {
        	if ((inputElement != null) && (inputElement instanceof ArrayList<?>)) {
        		ArrayList<Object> children = new ArrayList<Object>();
            	ArrayList<?> categories = (ArrayList<?>)inputElement;
        		for (Object item : categories) {
        			IOVMComplianceCategory category = (IOVMComplianceCategory)item;
        			if (category.getNofStatistics() > 0) {
        				children.add(category);
        			}
        		}
        		return children.toArray();
        	}
        	return null;
        }
        
        public void dispose() {
        }
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    /**
     * Selection changed listener for the summary table of the browser
     */
    private final class SummaryTableSelectionChangedListener implements ISelectionChangedListener {
		/**
		 * Shows the chosen category's description in the text box below the table. Any other
		 * selection, including an empty one, leaves the old text.
		 */
		public void selectionChanged(SelectionChangedEvent event) {
    		Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();
			if (element instanceof IOVMComplianceCategory) {
				fSummaryTableDetails.setText(((IOVMComplianceCategory)element).getDescription());
			}
		}
    }
    
    /**
     * Double click listener for the summary table of the browser
     */
    private final class SummaryTableDubleClickListener implements IDoubleClickListener {
		/**
		 * Passes the category selection straight to the tree. The tree holds the same category
		 * objects, so it selects that category and fires its own selection listener, which
		 * switches to the category page.
		 */
		public void doubleClick(DoubleClickEvent event) {
    		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
    		if (selection != null) {
    			Object element = selection.getFirstElement();
    			if (element instanceof IOVMComplianceCategory) {
    				fTree.setSelection(selection);
    			}
    		}
		}
    }

    /**
     * Label provider for the categories table of the browser
     */
    private static final class CategoriesTableLabelProvider implements ITableLabelProvider {
	    public Image getColumnImage(Object element, int columnIndex) {
	    	if (columnIndex == 0) {
	    		return OVMComplianceStatisticsUtil.getImage(element);
	    	}
	    	return null;
	    }
	    /**
	     * Rows are statistics: column 0 is the user id from getUserId(true), column 1 the hit
	     * count, column 2 the description. Any other element or column gives "".
	     */
	    public String getColumnText(Object element, int columnIndex) {
	        if ((element != null) && (element instanceof IOVMComplianceStatistic)) {
	        	IOVMComplianceStatistic statistic = (IOVMComplianceStatistic)element;
	        	if (columnIndex == 0) {
	        		return statistic.getUserId(true);
	        	} else if (columnIndex == 1) {
	        		return Integer.toString(statistic.getNofHits());
	        	} else if (columnIndex == 2) {
	        		return statistic.getDescription();
	        	}
	        }
	        return "";
	    }
	    public void removeListener(ILabelProviderListener listener) {
	    }
	    public void dispose() {
	    }
	    public void addListener(ILabelProviderListener listener) {
	    }
	    public boolean isLabelProperty(Object element, String property) {
	        return false;
	    }
    }    
    
    
    /**
     * Content provider for the categories table of the browser
     */
    private static final class CategoriesTableContentProvider implements IStructuredContentProvider {
        /**
         * Turns the input list into rows as it is. updateCategoriesComposite always passes a fresh
         * ArrayList; any other input gives no rows.
         */
        public Object[] getElements(Object inputElement) {
        	if ((inputElement != null) && (inputElement instanceof ArrayList)) {
        		return ((ArrayList)inputElement).toArray();
        	}
        	return null;
        }
        
        public void dispose() {
        }
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    /**
     * Selection changed listener for the categories table of the browser
     */
    private final class CategoriesTableSelectionChangedListener implements ISelectionChangedListener {
		/**
		 * Shows the selected statistic's description below the table; updateLeftPart also resets
		 * this text whenever the tree selection changes.
		 */
		public void selectionChanged(SelectionChangedEvent event) {
    		Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();
			if (element instanceof IOVMComplianceStatistic) {
				fCategoriesTableDetails.setText(((IOVMComplianceStatistic)element).getDescription());
			}
		}
    }

    /**
     * Double click listener for the categories table of the browser
     */
    private final class CategoriesTableDubleClickListener implements IDoubleClickListener {
		/**
		 * Forwards the statistic selection to the tree. The tree reveals it under its category
		 * using getParent, and its selection listener then switches to the hits page.
		 */
		public void doubleClick(DoubleClickEvent event) {
    		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
    		if (selection != null) {
    			Object element = selection.getFirstElement();
    			if (element instanceof IOVMComplianceStatistic) {
    				fTree.setSelection(selection);
    			}
    		}
		}
    }

    /**
     * Label provider for the statistics table of the browser
     */
    private final class StatisticsTableLabelProvider implements ITableLabelProvider {
	    /**
	     * Column 0 holds only the icon; that is why createStatisticsTable gives it no header and a
	     * fixed narrow width.
	     */
	    public Image getColumnImage(Object element, int columnIndex) {
	    	if (columnIndex == 0) {
	    		return OVMComplianceStatisticsUtil.getImage(element);
	    	}
	    	return null;
	    }
	    public String getColumnText(Object element, int columnIndex) {
	        // Hit rows show line number, file name and details; both text fields go through
	        // getFileShortName, so "/a/b/top.sv" is shown as "top.sv" and null as "".
	        if ((element != null) && (element instanceof IOVMComplianceStatisticHit)) {
	        	IOVMComplianceStatisticHit hit = (IOVMComplianceStatisticHit)element;
	        	if (columnIndex == 1) {
	        		return Integer.toString(hit.getLine());
	        	} else if (columnIndex == 2) {
	        		return getFileShortName(hit.getFile());
	        	} else if (columnIndex == 3) {
	        		return getFileShortName(hit.getDetails());
	        	}
	        }
	        return "";
	    }
	    public void removeListener(ILabelProviderListener listener) {
	    }
	    public void dispose() {
	    }
	    public void addListener(ILabelProviderListener listener) {
	    }
	    public boolean isLabelProperty(Object element, String property) {
	        return false;
	    }
    }
    
    /**
     * Content provider for the statistics table of the browser
     */
    private static final class StatisticsTableContentProvider implements IStructuredContentProvider {
        /**
         * Rows appear only when statistic.getHits() returns an ArrayList; any other input gives no
         * rows.
         */
        public Object[] getElements(Object inputElement) {
        	if ((inputElement != null) && (inputElement instanceof ArrayList)) {
        		return ((ArrayList)inputElement).toArray();
        	}
        	return null;
        }
        
        public void dispose() {
        }
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }
    
    /**
     * Double click listener for the statistics table of the browser
     */
    private final class StatisticsTableDubleClickListener implements IDoubleClickListener {
		/**
		 * Opens the hit's file in an editor at the hit's line, resolved within fProject.
		 */
		public void doubleClick(DoubleClickEvent event) {
    		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
    		if (selection != null) {
    			Object element = selection.getFirstElement();
    			if (element instanceof IOVMComplianceStatisticHit) {
    				EDTFileUtils.getInstance().openFile(EModelManager.getInstance(), fProject, ((IOVMComplianceStatisticHit)element).getFile(), ((IOVMComplianceStatisticHit)element).getLine(), null);
    			}
    		}
		}
    }
    
    
    
    
    /**
     * Constructor
     * @param parent
     * @param layoutData
     */
    public StatisticsTreeBrowser(Composite parent, Object layoutData, IProject project, OVMComplianceReport complianceReport) {
        // Project and report are stored before any controls are built, since listeners created
        // below read them.
        fProject = project;
        fComplianceReport = complianceReport;
    	
    	// A single FillLayout wrapper holds the sash form and is the only control that receives
    	// the caller's layout data; null layout data leaves it unset.
    	Composite composite = new Composite(parent, SWT.NONE);
    	composite.setLayout(new FillLayout());
		if (null != layoutData) {
			composite.setLayoutData(layoutData);
		}
		DVTColorUtil.INSTANCE.setBackground(composite, fBackgroundColor);
		// The font factory must exist before createLeftPart and createRightPart, which request
		// fonts from it.
		fFontFactory = new FontFactory(parent.getDisplay());
		
		// create two horizontal panes
		SashForm sashForm = new SashForm(composite, SWT.HORIZONTAL);
		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor);
		
		// create controls on the left side
		createLeftPart(sashForm);
		
		// create controls on the right side
		createRightPart(sashForm);

		// initialize the weights
		int componentWeight[] = new int[] {2, 5};
		// Splits the width 2:5, so the tree pane gets 2/7 and the details pane 5/7 of the
		// available space.
		sashForm.setWeights(componentWeight);
    }
    
	/**
	 * Creates the controls at the left side
	 * @param parent 
	 */
	private void createLeftPart(Composite parent) {
		// One-column grid: the title block on top and the tree filling all remaining height below
		// it.
		fLeftPartComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginTop = 0;
        gl.marginBottom = 5;
        fLeftPartComposite.setLayout(gl);
        DVTColorUtil.INSTANCE.setBackground(fLeftPartComposite, fBackgroundColor);
        
        // create the title
        Composite titleComposite = new Composite(fLeftPartComposite, SWT.NONE);
        titleComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The true flag is passed to the color utility for this composite as well as for the title
        // and description labels.
        DVTColorUtil.INSTANCE.setBackground(titleComposite, fBackgroundColor, true);
        createTitle(titleComposite);

        // create the tree
        fTree = new TreeViewer(fLeftPartComposite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        fTree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fTree.setContentProvider(new StatisticsTreeContentProvider());
        fTree.setLabelProvider(new StatisticsTreeLabelProvider());
        // This listener is the only route into updateLeftPart apart from reportUpdate;
        // programmatic setSelection calls in updateTree and the double-click listeners also pass
        // through it.
        fTree.addSelectionChangedListener(new StatisticsTreeSelectionChangedListener());
        DVTColorUtil.INSTANCE.setBackground(fTree.getControl(), fBackgroundColor);
	}
	
	/**
	 * Creates the title of the page
	 * @param parent
	 */
	private void createTitle(Composite parent) {
		// Two columns: the title and the reset button share the first row, and the description
		// spans both columns below them.
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginTop = 0;
		gl.marginBottom = 5;
		parent.setLayout(gl);

		Label titleLabel = new Label(parent, SWT.WRAP);
		titleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        titleLabel.setFont(fFontFactory.createFont("title", 18, SWT.BOLD));
		titleLabel.setText(Messages.StatisticsTreeBrowser_Page_Title);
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
			// Restores the default statistics settings through the report's OVM info provider,
			// then has the report notify its update listeners so the views can refresh.
			public void widgetSelected(SelectionEvent e) {
				fComplianceReport.getOVMInfoProvider().restoreDefaultStatisticsSettings();
				fComplianceReport.updateListeners();
			}
		});
		
        // Spans both columns so the wrapped description can use the full width under the title
        // row.
        Label descriptionLabel = new Label(parent, SWT.WRAP);
        descriptionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        descriptionLabel.setFont(fFontFactory.createFont("description", SWT.NONE));
        descriptionLabel.setText(Messages.StatisticsTreeBrowser_Page_Description);
        DVTColorUtil.INSTANCE.setBackground(descriptionLabel, fBackgroundColor, true);
	}

	/**
	 * Creates the controls at the right side
	 * @param parent 
	 */
	private void createRightPart(Composite parent) {
		// One-column grid: the details group takes only its natural height at the top, and the
		// page stack fills the rest.
		fRightPartComposite = new Composite(parent, SWT.NONE);
		fRightPartComposite.setLayout(new GridLayout(1, false));
        DVTColorUtil.INSTANCE.setBackground(fRightPartComposite, fBackgroundColor);
        
        // create the details composite
        Group detailsComposite = new Group(fRightPartComposite, SWT.NONE);
        detailsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        DVTColorUtil.INSTANCE.setBackground(detailsComposite, fBackgroundColor);
        createDetails(detailsComposite);
        
        // create a composite to be customized according the selection
        Composite contentsComposite = new Composite(fRightPartComposite, SWT.NONE);
        contentsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        DVTColorUtil.INSTANCE.setBackground(contentsComposite, fBackgroundColor);
        createContents(contentsComposite);
	}

    /**
     * Two-column grid: the title and properties button share the first row; the status row and
     * description each span both columns.
     */
    private void createDetails(Group parent) {
        parent.setLayout(new GridLayout(2, false));
        
        fDetailsTitle = new Label(parent, SWT.WRAP);
        fDetailsTitle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        fDetailsTitle.setFont(fFontFactory.createFont("title", 14, SWT.BOLD));
        DVTColorUtil.INSTANCE.setBackground(fDetailsTitle, fBackgroundColor);
        
        fStatisticProperties = new Button(parent, SWT.NONE);
        fStatisticProperties.setToolTipText(Messages.StatisticsTreeBrowser_Statistic_Properties_Button_TT);
        fStatisticProperties.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_CHECK_PROPERTIES));
        fStatisticProperties.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        fStatisticProperties.addSelectionListener(new StatisticsPropertiesButtonListener());
        DVTColorUtil.INSTANCE.setBackground(fStatisticProperties, fBackgroundColor);

        // statistic status details, initially hidden
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
        gd.exclude = true;
        fStatisticStatusDetailsContainer = new Composite(parent, SWT.NONE);
        fStatisticStatusDetailsContainer.setLayoutData(gd);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		fStatisticStatusDetailsContainer.setLayout(gl);
        DVTColorUtil.INSTANCE.setBackground(fStatisticStatusDetailsContainer, fBackgroundColor);
		fStatisticStatusIcon = new Label(fStatisticStatusDetailsContainer, SWT.NONE);
		fStatisticStatusIcon.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        DVTColorUtil.INSTANCE.setBackground(fStatisticStatusIcon, fBackgroundColor);
		fStatisticStatusText = new Label(fStatisticStatusDetailsContainer, SWT.LEFT | SWT.WRAP);
		fStatisticStatusText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(fStatisticStatusText, fBackgroundColor);

        // Created after the status container, so the status row sits between the title row and the
        // description.
        fDetailsDescription = new Label(parent, SWT.WRAP);
        fDetailsDescription.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
        fDetailsDescription.setFont(fFontFactory.createFont("description", SWT.NONE));
        DVTColorUtil.INSTANCE.setBackground(fDetailsDescription, fBackgroundColor);
    }

    /**
     * The three pages are stacked children of one composite; only the one set as
     * fContentsStack.topControl is shown after a layout.
     */
    private void createContents(Composite parent) {
        fContentsStack = new StackLayout();
        parent.setLayout(fContentsStack);
        
        fSummaryComposite = new Composite(parent, SWT.NONE);
        DVTColorUtil.INSTANCE.setBackground(fSummaryComposite, fBackgroundColor);
        createSummaryTable(fSummaryComposite);
        
        fCategoriesComposite = new Composite(parent, SWT.NONE);
        DVTColorUtil.INSTANCE.setBackground(fCategoriesComposite, fBackgroundColor);
        createCategoriesTable(fCategoriesComposite);
        
        fStatisticsComposite = new Composite(parent, SWT.NONE);
        DVTColorUtil.INSTANCE.setBackground(fStatisticsComposite, fBackgroundColor);
        createStatisticsTable(fStatisticsComposite);
    }    
        
    /**
     * The table and a read-only wrapped text box are stacked vertically; the text shows the
     * description of the selected category.
     */
    private void createSummaryTable(Composite parent) {
        parent.setLayout(new FillLayout());
        
        SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor, true);

		fSummaryTable = new TableViewer(sashForm, 
    			SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        fSummaryTable.setContentProvider(new SummaryTableContentProvider());
        fSummaryTable.setLabelProvider(new SummaryTableLabelProvider());
        fSummaryTable.addSelectionChangedListener(new SummaryTableSelectionChangedListener());
        fSummaryTable.addDoubleClickListener(new SummaryTableDubleClickListener());
        DVTColorUtil.INSTANCE.setBackground(fSummaryTable.getControl(), fBackgroundColor);
        
        Table table = fSummaryTable.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Summary_Table_Column_1);
        column.setWidth(200);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Summary_Table_Column_2);
        column.setAlignment(SWT.CENTER);
        column.setWidth(90);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Summary_Table_Column_3);
        column.setWidth(85);

        fSummaryTableDetails = new Text(sashForm, 
        		SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        DVTColorUtil.INSTANCE.setBackground(fSummaryTableDetails, fBackgroundColor);
        
        // Gives the table 4/5 of the height and the description box 1/5.
        int componentWeight[] = new int[] {4, 1};
        sashForm.setWeights(componentWeight);
    }
    
    /**
     * Built like the summary page: statistics table on top, description box underneath, split 4:1
     * by height.
     */
    private void createCategoriesTable(Composite parent) {
        parent.setLayout(new FillLayout());

        SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
		DVTColorUtil.INSTANCE.setBackground(sashForm, fBackgroundColor);

		fCategoriesTable = new TableViewer(sashForm, 
    			SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        fCategoriesTable.setContentProvider(new CategoriesTableContentProvider());
        fCategoriesTable.setLabelProvider(new CategoriesTableLabelProvider());
        fCategoriesTable.addSelectionChangedListener(new CategoriesTableSelectionChangedListener());
        fCategoriesTable.addDoubleClickListener(new CategoriesTableDubleClickListener());
        DVTColorUtil.INSTANCE.setBackground(fCategoriesTable.getControl(), fBackgroundColor, true);
        
        Table table = fCategoriesTable.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Categories_Table_Column_1);
        column.setWidth(200);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Categories_Table_Column_2);
        column.setAlignment(SWT.CENTER);
        column.setWidth(75);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Categories_Table_Column_3);
        column.setWidth(100);
        
        fCategoriesTableDetails = new Text(sashForm, 
        		SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        DVTColorUtil.INSTANCE.setBackground(fCategoriesTableDetails, fBackgroundColor);

        int componentWeight[] = new int[] {4, 1};
        sashForm.setWeights(componentWeight);
    }
    
    /**
     * The hit table fills the whole page and has no description box; double-click is its only
     * interaction.
     */
    private void createStatisticsTable(Composite parent) {
        parent.setLayout(new FillLayout());

        fStatisticsTable = new TableViewer(parent, 
    			SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        fStatisticsTable.setContentProvider(new StatisticsTableContentProvider());
        fStatisticsTable.setLabelProvider(new StatisticsTableLabelProvider());
        fStatisticsTable.addDoubleClickListener(new StatisticsTableDubleClickListener());
        DVTColorUtil.INSTANCE.setBackground(fStatisticsTable.getControl(), fBackgroundColor);
        
        Table table = fStatisticsTable.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // Fixed, non-resizable icon column with no header text, matching column 0 of
        // StatisticsTableLabelProvider.
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setResizable(false);
        column.setWidth(25);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Statistics_Table_Column_1);
        column.setWidth(50);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Statistics_Table_Column_2);
        column.setWidth(300);
        column = new TableColumn(table, SWT.NONE);
        column.setText(Messages.StatisticsTreeBrowser_Statistics_Table_Column_3);
        column.setWidth(70);
    }

    /**
     * Falls back to the summary entry when nothing was ever selected, or when the tree currently
     * has no selection. Otherwise the current selection is kept. setSelection fires the tree's
     * selection listener, so the summary page is filled right away.
     */
    private void updateTree() {
		if (fSelectedItem != null) {
    		if (((IStructuredSelection)fTree.getSelection()).getFirstElement() == null) {
    	        StructuredSelection selection = new StructuredSelection(Messages.StatisticsTreeBrowser_Summary_Item);
    	        fTree.setSelection(selection, true);
    		}
		} else {
	        StructuredSelection selection = new StructuredSelection(Messages.StatisticsTreeBrowser_Summary_Item);
	        fTree.setSelection(selection, true);
		}
        // Refresh and expandAll run after the selection step, so labels reflect changed data and
        // every category shows its statistics.
        fTree.refresh();
        fTree.expandAll();
    }

    /**
     * Picks the right-hand page from the type of fSelectedItem. A null item changes nothing, and
     * an item of any other type skips the page switch but still runs the details reset and
     * relayout.
     */
    private void updateLeftPart() {
		if (fSelectedItem != null) {
			// The summary entry is recognized by string equality with the same message constant
			// used in getElements.
			if ((fSelectedItem instanceof String) && (((String)fSelectedItem).equals(Messages.StatisticsTreeBrowser_Summary_Item))) {
				updateSummaryComposite();
			} else if (fSelectedItem instanceof IOVMComplianceCategory) {
				updateCategoriesComposite((IOVMComplianceCategory)fSelectedItem);
			} else if (fSelectedItem instanceof IOVMComplianceStatistic) {
				updateStatisticsComposite((IOVMComplianceStatistic)fSelectedItem);
			}
			//update the details in case of selection change
			Object element = ((IStructuredSelection)fCategoriesTable.getSelection()).getFirstElement();
			if (element == null)
				fCategoriesTableDetails.setText("");
			else if (element instanceof IOVMComplianceCheckBase)
				fCategoriesTableDetails.setText(((IOVMComplianceCheckBase)element).getDescription());
			
			// Needed for the new topControl and any GridData exclude change to show; true, true
			// also lays out all descendants.
			fRightPartComposite.layout(true, true);
		}
    }
	
	/**
	 * The summary table gets the same list as the tree input; SummaryTableContentProvider drops
	 * empty categories, and there is no summary string row.
	 */
	private void updateSummaryComposite() {
		fSummaryTable.setInput(fTree.getInput());
    	// Passing null hides the properties button and the status row, since the summary is not a
    	// statistic.
    	updateStatisticStatusAndPropertiesControls(null);
		updateTitleAndDescription(Messages.StatisticsTreeBrowser_Summary_Table_Title, 
				Messages.StatisticsTreeBrowser_Summary_Table_Description);
		fContentsStack.topControl = fSummaryComposite;
	}
	
	private void updateCategoriesComposite(IOVMComplianceCategory category) {
		// The category's statistics are copied into a new ArrayList, the only input type
		// CategoriesTableContentProvider turns into rows.
		ArrayList<Object> statistics = new ArrayList<Object>();
		statistics.addAll(category.getStatistics());
		fCategoriesTable.setInput(statistics);
    	updateStatisticStatusAndPropertiesControls(null);
		// Null name or description is shown as empty text by updateTitleAndDescription.
		updateTitleAndDescription(category.getName(), category.getDescription());
		fContentsStack.topControl = fCategoriesComposite;
	}
	
	private void updateStatisticsComposite(IOVMComplianceStatistic statistic) {
		// getHits is passed as it is; the hits table shows rows only when it is an ArrayList.
		fStatisticsTable.setInput(statistic.getHits());
		updateStatisticStatusAndPropertiesControls(statistic);
		// The title combines the user id from getUserId(false) with the title; for id "S1" and
		// title "Naming" it reads "S1: Naming".
		updateTitleAndDescription(statistic.getUserId(false) + ": " + statistic.getTitle(), 
				statistic.getDescription());
		fContentsStack.topControl = fStatisticsComposite;
	}
	
	private void updateTitleAndDescription(String title, String description) {
		// Null values become empty strings before they reach the labels.
		fDetailsTitle.setText(title == null? "" : title);
		fDetailsDescription.setText(description == null? "" : description);
	}
	
	private void updateStatisticStatusAndPropertiesControls(IOVMComplianceStatistic statistic) {
		// Status controls are shown only for a non-null statistic that is not generated; summary,
		// categories and generated statistics hide them.
		boolean visible = false; // default visibility for statistic management group
		if ((statistic != null) && (!statistic.isGenerated())) {
			fStatisticStatusIcon.setImage(OVMComplianceStatisticsUtil.getImage(statistic));
			// Status text is the status prefix message followed by the utility's details text for
			// the statistic.
			fStatisticStatusText.setText(Messages.StatisticsTreeBrowser_Statistic_Status + OVMComplianceStatisticsUtil.getDetailsText(statistic));
			visible = true;
		}
		// Hides the properties button too, so the dialog can only be opened for a statistic shown
		// here.
		fStatisticProperties.setVisible(visible);
		// Visibility and exclude change together: a hidden row takes no space, and the caller's
		// later relayout applies the change.
		fStatisticStatusDetailsContainer.setVisible(visible);
		((GridData)(fStatisticStatusDetailsContainer.getLayoutData())).exclude = !visible;
		((GridData)(fDetailsTitle.getLayoutData())).grabExcessHorizontalSpace = !visible;
		((GridData)(fStatisticProperties.getLayoutData())).grabExcessHorizontalSpace = visible;
	}
	
	/**
	 * Reduces a path to its last name part; "/a/b/top.sv" gives "top.sv" and null gives "".
	 */
	private String getFileShortName(String fileName) {
		if (fileName == null) return "";
		File f = new File(fileName);
    	String name = f.getName();
    	return name == null? "" : name;
	}
    
    /**
     * Sets the tree contents
     * @param input
     */
    public void setInput(ArrayList<IOVMComplianceCategory> input) {
        // Replaces the whole tree input; updateTree then selects the summary entry if nothing was
        // selected before, which fills the summary page.
        fTree.setInput(input);
        updateTree();
    }
    
    /**
     * Called when the report changes: updateTree refreshes the tree and keeps or resets the
     * selection, then updateLeftPart rebuilds the right pane for the stored item from its current
     * data.
     */
    @Override
    public void reportUpdate() {
    	updateTree();
        updateLeftPart();
    }
    
    /**
     * Should be called to free the resources upon page close
     */
    public void dispose() {
    	// Guarded because the factory is set only once the constructor has run.
    	if (fFontFactory != null) {
    		fFontFactory.dispose();
    	}
    }
}
