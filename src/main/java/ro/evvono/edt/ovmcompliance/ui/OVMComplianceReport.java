package ro.evvono.edt.ovmcompliance.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

import ro.evvono.dvt.model.IDVTReparseListener;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.ovmcompliance.IReportInfoProvider;
import ro.evvono.edt.ovmcompliance.OVMComplianceBuilder;
import ro.evvono.edt.ovmcompliance.OVMProject;
import ro.evvono.edt.ovmcompliance.OVMReportInfoProvider;

/**
 * The OVM Compliance Report editor. It presents various information regarding
 * the OVM compliance for the source files of the project.
 * @see Messages for more details about texts.
 * 
 */
public class OVMComplianceReport extends EditorPart implements IArchitectureChangedListener, IDVTReparseListener, IResourceChangeListener, ISelectionProvider {

    /** The HDL project this report is about. */
    private IProject fProject;
    /** An object that provides info about OVM. */
    private IReportInfoProvider fOVMInfoProvider;
    /** Holds the architecture for the UI. */
    private ArchitectureModel fArchitectureModel;
    /** The list of entities that are interested in major changes within the report. */
    private ArrayList<IReportUpdateListener> fReportUpdateListeners;
    /** Provides fonts. */
    private FontFactory fFontFactory;
    /** A label that shows the date/time of the latest check made. */
    private Label fDate;
    /** Shows the status of the report ('dirty', 'updated'). */
    private Text fStatusBar;
    /** The top part of the window. */
    private Group fTopBar;
    /** The bottom folder that contains the tabs. */
    private TabFolder fTabFolder;
    /** The background color for the report. */
    private Color fBackgroundColor;
    /** Info background Color. */
    private Color fInfoBackgroundColor;
    /** Class responsible for the check tree browser. */
    private ChecksTreeBrowser fChecksTreeBrowser;
    /** Class responsible for the statistics tree browser. */
    private StatisticsTreeBrowser fStatisticsTreeBrowser;

    /**
     * Registers this editor with the workspace, the reparse manager and the site. The workspace
     * and site registrations happen for any input. The model setup happens only for an
     * OVMComplianceReportInput. For any other input, fReportUpdateListeners, fArchitectureModel
     * and fOVMInfoProvider stay null, and createPartControl relies on that null model to show an
     * error label instead of the report.
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);

        fBackgroundColor = DVTColorUtil.INSTANCE.getColor(PrefConst.getVerissimoBackgroundColor(EDTPlugin.getDefault()));
        fInfoBackgroundColor = JFaceResources.getColorRegistry().get("ro.evvono.dvt.ui.notification.backgroundColor");

        // Removed again in dispose; the null check is matched there so both sides stay symmetric.
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        if (workspace != null) {
            workspace.addResourceChangeListener(this);
        }

        if (input instanceof OVMComplianceReportInput) {
            // Must exist before createPartControl builds the Checks and Statistics tabs, because
            // they register themselves through addUpdateListener.
            fReportUpdateListeners = new ArrayList<IReportUpdateListener>();

            fProject = ((OVMComplianceReportInput) input).getProject();
            setPartName(((OVMComplianceReportInput) input).getName());

            // create listener for changes in source files
            EModelManager.getInstance().addReparseListener(this);

            // The model and the info provider share this one OVMProject instance, so a later
            // rebuild on it is seen by both.
            OVMProject ovmProject = OVMComplianceBuilder.getInstance().initializeOVMProject(fProject, ((OVMComplianceReportInput) input).getXVMMode());
            fArchitectureModel = new ArchitectureModel(ovmProject, fProject);
            fOVMInfoProvider = new OVMReportInfoProvider(ovmProject);

            // The first build passes false; the Refresh flow in buildReportAction passes true.
            // Keep this call before build so the build sees the updated project.
            fArchitectureModel.updateOVMProject(false);
            OVMComplianceBuilder.getInstance().build(ovmProject);
        }
        // Installed even for an unexpected input; getSelection then returns an empty selection
        // because fProject is null.
        site.setSelectionProvider(this);
    }

    @Override
    public void createPartControl(final Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        DVTColorUtil.INSTANCE.setBackground(parent, fBackgroundColor);

        // A null model means init did not get an OVMComplianceReportInput. Only this label is
        // created, so fFontFactory, fTopBar, fTabFolder, fDate, fStatusBar and both tree browsers
        // stay null. dispose and the other members must tolerate that.
        if (fArchitectureModel == null) {
            // the editor was not opened through the compliance review flow
            Label label = new Label(parent, SWT.NONE);
            DVTColorUtil.INSTANCE.setForeground(label, PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_RED));
            DVTColorUtil.INSTANCE.setBackground(label, DVTColorUtil.INSTANCE.getBackground(label.getParent()));
            label.setText("The Compliance Review editor can only be invoked by the compliance review flow!");
            return;
        }
        // Needed before createTabs, since every page title font comes from it; dispose releases
        // the fonts.
        fFontFactory = new FontFactory(parent.getDisplay());

        fTopBar = new Group(parent, SWT.NONE);
        fTopBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(fTopBar, fBackgroundColor);
        createTopBar(fTopBar);

        fTabFolder = new TabFolder(parent, SWT.BOTTOM);
        fTabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        DVTColorUtil.INSTANCE.setBackground(fTabFolder, fBackgroundColor);
        createTabs();
    }

    /**
     * Creates the top part of the Editor.
     * 
     * @param parent
     *            The parent composite.
     */
    void createTopBar(final Composite parent) {
        // Three columns, filled in creation order: date label, status text, refresh button.
        parent.setLayout(new GridLayout(3, false));

        fDate = new Label(parent, SWT.CENTER | SWT.WRAP);
        fDate.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
        SimpleDateFormat dateFormat = new SimpleDateFormat(Messages.OVMComplianceReport_Top_Bar_Date_Format);
        // Initial time of the check done in init; it is replaced only by a successful refresh.
        fDate.setText(dateFormat.format(new Date()));
        DVTColorUtil.INSTANCE.setBackground(fDate, fBackgroundColor, true);

        fStatusBar = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
        fStatusBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        DVTColorUtil.INSTANCE.setBackground(fStatusBar, fBackgroundColor, true);

        Button button = new Button(parent, SWT.PUSH);
        button.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
        button.setText(Messages.OVMComplianceReport_Top_Bar_Refresh_Button);
        button.setToolTipText(Messages.OVMComplianceReport_Top_Bar_Refresh_Button_TT);
        button.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_REPORT_REFRESH));
        DVTColorUtil.INSTANCE.setBackground(button, fBackgroundColor, true);

        button.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                // The button's shell becomes the parent of the error dialog if the rebuild fails.
                buildReportAction(parent.getShell());
            }
        });
    }

    /**
     * Creates the bottom part of the Editor. The bottom part is a tab folder that
     * contains several 'pages': Main, Architecture, Checks and Statistics.
     */
    private void createTabs() {
        // The order fixes the tab indices 0 to 3. The big buttons on the Main page select tabs 1,
        // 2 and 3 by index, so reordering or inserting a tab here breaks them.
        createMainTab(fTabFolder);
        createArchitectureTab(fTabFolder);
        createChecksTab(fTabFolder);
        createStatisticsTab(fTabFolder);
    }

    /**
     * The 'Main' page contains a set of big buttons that point to the other
     * pages in the report. It also contains descriptive text and a button to
     * export the report to HTML page.
     * 
     * @param tabFolder
     *            the folder containing the pages
     */
    private void createMainTab(TabFolder tabFolder) {
        // the composite containing the tab
        final Composite tabComposite = new Composite(tabFolder, SWT.NONE);
        tabComposite.setLayout(new FillLayout());
        DVTColorUtil.INSTANCE.setBackground(tabComposite, fBackgroundColor);

        // the canvas for the composite
        final ScrolledComposite scrolledComposite = new ScrolledComposite(tabComposite, SWT.V_SCROLL);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        DVTColorUtil.INSTANCE.setBackground(scrolledComposite, fBackgroundColor);

        // center the main buttons and labels on the page
        final Composite centerComposite = new Composite(scrolledComposite, SWT.NONE);
        DVTColorUtil.INSTANCE.setBackground(centerComposite, fBackgroundColor);
        GridLayout gl = new GridLayout(2, false);
        gl.horizontalSpacing = 20;
        gl.verticalSpacing = 30;
        gl.marginHeight = 40;
        gl.marginWidth = 40;
        centerComposite.setLayout(gl);

        // the button that points to the architecture page
        Button button1 = new Button(centerComposite, SWT.PUSH);
        button1.setToolTipText(Messages.OVMComplianceReport_Main_Page_Architecture_Big_Button_TT);
        button1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        button1.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_ARCHITECTURE_BUTTON));
        DVTColorUtil.INSTANCE.setBackground(button1, fBackgroundColor);

        button1.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                // Index 1 is the Architecture tab only because of the call order in createTabs.
                fTabFolder.setSelection(1);
            }
        });

        // the composite for the description label of the architecture page
        Composite textContainer1 = new Composite(centerComposite, SWT.NONE);
        textContainer1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(textContainer1, fBackgroundColor);

        gl = new GridLayout(1, false);
        gl.horizontalSpacing = 20;
        gl.verticalSpacing = 20;
        textContainer1.setLayout(gl);

        // the title label for the architecture page
        Label title1 = new Label(textContainer1, SWT.WRAP);
        title1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        title1.setFont(fFontFactory.createFont("default", 16, SWT.BOLD));
        title1.setText(Messages.OVMComplianceReport_Main_Page_Architecture_Title);
        DVTColorUtil.INSTANCE.setBackground(title1, fBackgroundColor, true);

        // the description label for the architecture page
        Label description1 = new Label(textContainer1, SWT.WRAP);
        description1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        description1.setText(Messages.OVMComplianceReport_Main_Page_Architecture_Description);
        DVTColorUtil.INSTANCE.setBackground(description1, fBackgroundColor, true);

        // the button that points to the checks page
        Button button2 = new Button(centerComposite, SWT.PUSH);
        button2.setToolTipText(Messages.OVMComplianceReport_Main_Page_Checks_Big_Button_TT);
        button2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        button2.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_CHECKS_BUTTON));
        DVTColorUtil.INSTANCE.setBackground(button2, fBackgroundColor);

        button2.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                fTabFolder.setSelection(2);
            }
        });

        // the composite for the description label of the checks page
        Composite textContainer2 = new Composite(centerComposite, SWT.NONE);
        textContainer2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(textContainer2, fBackgroundColor);

        gl = new GridLayout(1, false);
        gl.horizontalSpacing = 20;
        gl.verticalSpacing = 20;
        textContainer2.setLayout(gl);

        // the title label for the checks page
        Label title2 = new Label(textContainer2, SWT.WRAP);
        title2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        title2.setFont(fFontFactory.createFont("default", 16, SWT.BOLD));
        title2.setText(Messages.OVMComplianceReport_Main_Page_Checks_Title);
        DVTColorUtil.INSTANCE.setBackground(title2, fBackgroundColor, true);

        // the description label for the checks page
        Label description2 = new Label(textContainer2, SWT.WRAP);
        description2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        description2.setText(Messages.OVMComplianceReport_Main_Page_Checks_Description);
        DVTColorUtil.INSTANCE.setBackground(description2, fBackgroundColor, true);

        // the button that points to the statistics page
        Button button3 = new Button(centerComposite, SWT.PUSH);
        button3.setToolTipText(Messages.OVMComplianceReport_Main_Page_Statistics_Big_Button_TT);
        button3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        button3.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_STATISTICS_BUTTON));
        DVTColorUtil.INSTANCE.setBackground(button3, fBackgroundColor);

        button3.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                fTabFolder.setSelection(3);
            }
        });

        // the composite for the description label of the statistics page
        Composite textContainer3 = new Composite(centerComposite, SWT.NONE);
        textContainer3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(textContainer3, fBackgroundColor);

        gl = new GridLayout(1, false);
        gl.horizontalSpacing = 20;
        gl.verticalSpacing = 20;
        textContainer3.setLayout(gl);

        // the title label for the statistics page
        Label title3 = new Label(textContainer3, SWT.WRAP);
        title3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        title3.setFont(fFontFactory.createFont("default", 16, SWT.BOLD));
        title3.setText(Messages.OVMComplianceReport_Main_Page_Statistics_Title);
        DVTColorUtil.INSTANCE.setBackground(title3, fBackgroundColor, true);

        // the description label for the statistics page
        Label description3 = new Label(textContainer3, SWT.WRAP);
        description3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        description3.setText(Messages.OVMComplianceReport_Main_Page_Statistics_Description);
        DVTColorUtil.INSTANCE.setBackground(description3, fBackgroundColor, true);

        // the button that generates the HTML file
        Button button4 = new Button(centerComposite, SWT.PUSH);
        button4.setToolTipText(Messages.OVMComplianceReport_Main_Page_Export_Big_Button_TT);
        button4.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        button4.setImage(DVTImages.imageCache.getImage(DVTImages.OVM_EXPORT_HTML_BUTTON));
        DVTColorUtil.INSTANCE.setBackground(button4, fBackgroundColor);

        button4.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                // A new generator is built on every click, so the export always reads the current
                // state of fOVMInfoProvider.
                new HTMLReportGenerator(fOVMInfoProvider).generateReport();
            }
        });

        // the composite for the description label of the export button
        Composite textContainer4 = new Composite(centerComposite, SWT.NONE);
        textContainer4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        DVTColorUtil.INSTANCE.setBackground(textContainer4, fBackgroundColor);

        gl = new GridLayout(1, false);
        gl.horizontalSpacing = 20;
        gl.verticalSpacing = 20;
        textContainer4.setLayout(gl);

        // the title label for the export button
        Label title4 = new Label(textContainer4, SWT.WRAP);
        title4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        title4.setFont(fFontFactory.createFont("default", 16, SWT.BOLD));
        title4.setText(Messages.OVMComplianceReport_Main_Page_Export_Title);
        DVTColorUtil.INSTANCE.setBackground(title4, fBackgroundColor, true);

        // the description label for the export button
        Label description4 = new Label(textContainer4, SWT.WRAP);
        description4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        description4.setText(Messages.OVMComplianceReport_Main_Page_Export_Description);
        DVTColorUtil.INSTANCE.setBackground(description4, fBackgroundColor, true);

        scrolledComposite.setContent(centerComposite);
        // The minimum size is recomputed at the current client width so that the wrapping labels
        // report their real height. For example, a 600 pixel wide area yields the height the text
        // needs when wrapped at 600 pixels. Because of that, only vertical scrolling is ever
        // required.
        scrolledComposite.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                Rectangle r = scrolledComposite.getClientArea();
                scrolledComposite.setMinSize(centerComposite.computeSize(r.width, SWT.DEFAULT));
            }
        });

        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(Messages.OVMComplianceReport_Main_Tab);
        tabItem.setImage(DVTImages.imageCache.getImage(DVTImages.IMG_LINTER));
        tabItem.setControl(tabComposite);
        DVTColorUtil.INSTANCE.setBackground(tabItem.getControl(), fBackgroundColor, true);
    }

    /**
     * Builds the Architecture page.
     * 
     * @param tabFolder
     *            the folder containing the pages
     */
    private void createArchitectureTab(TabFolder tabFolder) {
        final Composite tabComposite = new Composite(tabFolder, SWT.NONE);
        tabComposite.setLayout(new FillLayout());
        DVTColorUtil.INSTANCE.setBackground(tabComposite, fBackgroundColor);

        ArchitectureDoublePanel architecturePanel = new ArchitectureDoublePanel(tabComposite, SWT.NONE);
        architecturePanel.setInput(fArchitectureModel);
        // Any edit in the panel calls architectureChaged, which only marks the report dirty; the
        // checks are not rerun until Refresh.
        architecturePanel.addArchitectureChangedListener(this);
        DVTColorUtil.INSTANCE.setBackground(architecturePanel, fBackgroundColor);

        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(Messages.OVMComplianceReport_Architecture_Tab);

        tabItem.setImage(DVTImages.imageCache.getImage(DVTImages.IMG_TAB_OVM_ARCH));
        tabItem.setControl(tabComposite);
        DVTColorUtil.INSTANCE.setBackground(tabItem.getControl(), fBackgroundColor, true);
    }

    /**
     * Builds the Checks page.
     * 
     * @param tabFolder
     *            the folder containing the pages
     */
    private void createChecksTab(TabFolder tabFolder) {
        final Composite tabComposite = new Composite(tabFolder, SWT.NONE);
        tabComposite.setLayout(new FillLayout());
        DVTColorUtil.INSTANCE.setBackground(tabComposite, fBackgroundColor);

        fChecksTreeBrowser = new ChecksTreeBrowser(tabComposite, null, fProject, this);
        fChecksTreeBrowser.setInput(fOVMInfoProvider.getCategories());
        // The browser is refreshed through reportUpdate after each successful rebuild; it keeps
        // the same input object from fOVMInfoProvider.
        addUpdateListener(fChecksTreeBrowser);

        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(Messages.OVMComplianceReport_Checks_Tab);

        tabItem.setImage(DVTImages.imageCache.getImage(DVTImages.IMG_TAB_OVM_CHECKS));
        tabItem.setControl(tabComposite);
        DVTColorUtil.INSTANCE.setBackground(tabItem.getControl(), fBackgroundColor, true);
    }

    /**
     * Builds the Statistics page.
     * 
     * @param tabFolder
     *            the folder containing the pages.
     */
    private void createStatisticsTab(TabFolder tabFolder) {
        final Composite tabComposite = new Composite(tabFolder, SWT.NONE);
        tabComposite.setLayout(new FillLayout());
        DVTColorUtil.INSTANCE.setBackground(tabComposite, fBackgroundColor);

        fStatisticsTreeBrowser = new StatisticsTreeBrowser(tabComposite, null, fProject, this);
        fStatisticsTreeBrowser.setInput(fOVMInfoProvider.getCategories());
        addUpdateListener(fStatisticsTreeBrowser);

        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(Messages.OVMComplianceReport_Statistics_Tab);

        tabItem.setImage(DVTImages.imageCache.getImage(DVTImages.IMG_TAB_OVM_STATS));
        tabItem.setControl(tabComposite);
        DVTColorUtil.INSTANCE.setBackground(tabItem.getControl(), fBackgroundColor, true);
    }

    /**
     * Rebuilds the current report. At the end marks the report "up-to-date".
     * 
     * @param shell
     *            the shell used for the error dialog
     */
    private void buildReportAction(final Shell shell) {
        // The order is reinitialize, update the model with true, build, then check errors. On
        // errors the method returns before updateTopBar and updateListeners, so the date, the
        // status and both tree browsers keep their previous state.
        OVMProject ovmProject = OVMComplianceBuilder.getInstance().initializeOVMProject(fProject, ((OVMComplianceReportInput) getEditorInput()).getXVMMode());
        fArchitectureModel.updateOVMProject(true);
        OVMComplianceBuilder.getInstance().build(ovmProject);
        boolean errors = OVMComplianceBuilder.getInstance().checkErrors(ovmProject);
        if (errors) {
            // A null title is passed to the dialog; only the message text is shown.
            MessageDialog.openError(shell, null, "Cannot reapply the checks. Please rebuild the project.");
            return;
        }
        updateTopBar(true);
        updateListeners();
    }

    /**
     * Sets the status bar of the report based on the status of the report.
     * 
     * @param reportUpdated
     *            TRUE if the report is up-to-date, FALSE otherwise.
     */
    void updateTopBar(boolean reportUpdated) {
        // Only a successful check changes the date. The dirty branch leaves fDate showing the time
        // of the last good check.
        if (reportUpdated) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(Messages.OVMComplianceReport_Top_Bar_Date_Format);
            fDate.setText(dateFormat.format(new Date()));

            fStatusBar.setText(Messages.OVMComplianceReport_Top_Bar_Status_Updated);
            DVTColorUtil.INSTANCE.setBackground(fStatusBar, fBackgroundColor);
            // Relayouts the whole group, because the new date text can change the label's width
            // and push the status text.
            fTopBar.layout(true, true);
        } else {
            fStatusBar.setText(Messages.OVMComplianceReport_Top_Bar_status_Dirty_1);
            // Dirty state set from the Architecture tab uses the info background color. A reparse
            // uses a different message and the normal background, which is set in reparsed.
            DVTColorUtil.INSTANCE.setBackground(fStatusBar, fInfoBackgroundColor);
        }
    }

    /**
     * Called when something was modified within the Architecture tab. Marks the
     * current report as 'dirty'.
     */
    public void architectureChaged() {
        updateTopBar(false);
    }

    /**
     * Adds a new update listener. The listener will be notified when major changes
     * are done onto the current report.
     * 
     * @param listener
     *            The listener.
     */
    public void addUpdateListener(IReportUpdateListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        fReportUpdateListeners.add(listener);
    }

    /** Called whenever the report is challenged to reapply the checks. */
    protected void updateListeners() {
        // Listeners are notified in registration order, Checks browser before Statistics browser.
        // A listener that throws stops the rest.
        for (IReportUpdateListener listener : fReportUpdateListeners)
            listener.reportUpdate();
    }

    // EDITOR ACTIONS

    public void doSave(IProgressMonitor monitor) {}

    @Override
    public void doSaveAs() {}

    /**
     * Always false. The report is never saved, and the dirty state is shown only in the status
     * bar, never as the editor's dirty flag, so closing never prompts.
     */
    public boolean isDirty() {
        return false;
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void dispose() {
        // Undoes what init and createPartControl set up. Each field is null-checked because an
        // unexpected input or an unopened part control leaves it null.
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        if (workspace != null) {
            workspace.removeResourceChangeListener(this);
        }

        if (fReportUpdateListeners != null) {
            fReportUpdateListeners.clear();
        }
        if (fFontFactory != null)
            fFontFactory.dispose();
        // Called even when init skipped addReparseListener.
        EModelManager.getInstance().removeReparseListener(this);

        if (fChecksTreeBrowser != null)
            fChecksTreeBrowser.dispose();
        if (fStatisticsTreeBrowser != null)
            fStatisticsTreeBrowser.dispose();
        super.dispose();
    }

    protected IReportInfoProvider getOVMInfoProvider() {
        return fOVMInfoProvider;
    }

    /**
     * Null when the editor has no project, meaning init got an unexpected input.
     */
    public RfProject getRfProject() {
        if (fProject == null) {
            return null;
        }
        return RfManager.getInstance().getRfProject(fProject);
    }

    /**
     * Called when a source file is reparsed. Sets the status bar of the current report
     * as 'Dirty'.
     */
    public void reparsed(int buildKind, int type, IResource resource, List errors, List warnings, List tasks) {
        // Reparse notifications can arrive on a non-UI thread, and SWT widgets may only be touched
        // on the display thread. The update is therefore queued asynchronously instead of run
        // here.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                fStatusBar.setText(Messages.OVMComplianceReport_Top_Bar_status_Dirty_2);
                DVTColorUtil.INSTANCE.setBackground(fStatusBar, fBackgroundColor);
            }
        });
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        if (fProject == null) {
            return;
        }
        int type = event.getType();
        // Only PRE_DELETE and PRE_CLOSE of this exact project close the editor. For other event
        // types getResource returns null, so the equals test fails. Deleting or closing a file
        // inside the project does not close the report.
        if (fProject.equals(event.getResource()) && (type == IResourceChangeEvent.PRE_DELETE || type == IResourceChangeEvent.PRE_CLOSE)) {
            doClose();
        }
    }

    /**
     * Closes the editor.
     */
    public void doClose() {
        // Resource change events may arrive on a worker thread while the workspace is being
        // changed, so the close is deferred to the UI thread.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                // The save flag is true, but isDirty always returns false, so no save prompt
                // appears.
                getSite().getPage().closeEditor(OVMComplianceReport.this, true);
            }
        });
    }

    /**
     * IResource requests resolve to the project so that workbench actions act on it; every other
     * adapter type goes to the platform adapter manager.
     */
    @Override
    public Object getAdapter(Class adapter) {
        IProject project = fProject;
        if (project != null) {
            if (IResource.class.equals(adapter)) {
                return project;
            } else if (IFile.class.equals(adapter)) {
                // Returns the project's .project file when it is accessible, giving file-based
                // contributions a concrete IFile inside the project.
                IFile file = project.getFile(".project"); //$NON-NLS-1$
                if (file.isAccessible()) {
                    return file;
                }
                return project;
            }
        }
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    /**
     * Listeners are stored but never notified: the selection depends only on fProject, and
     * setSelection ignores its argument.
     */
    List<ISelectionChangedListener> fSelectionListeners = new ArrayList<ISelectionChangedListener>();

    /**
     * {@inheritDoc}
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // Null listeners are ignored rather than stored.
        if (listener != null) {
            fSelectionListeners.add(listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ISelection getSelection() {
        // the selection is always the currently opened project
        if (fProject == null) {
            // Only reached when init got an input other than OVMComplianceReportInput.
            return StructuredSelection.EMPTY;
        }
        return new StructuredSelection(fProject);
    }

    /**
     * {@inheritDoc}
     */
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        if (listener != null) {
            fSelectionListeners.remove(listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setSelection(ISelection selection) {}

    @Override
    public void setFocus() {}
}
