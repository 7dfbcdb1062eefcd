/*
 * Eclipse launch-configuration tab that edits five string attributes (project, test file, working
 * directory, Specman executable and test command) and shows the command line they produce.
 * createControl builds rows of label, text field and browse button, and every text edit calls
 * updateLaunchConfigurationDialog, which makes the launch dialog run isValid again. isValid
 * rebuilds the invocation preview, resolves fProject from the project name and enables the test
 * and directory browse buttons only for an existing project, so those handlers run with the
 * fProject it set. initializeFrom copies stored attributes into the fields, performApply writes
 * them back under the same keys, and setDefaults seeds them.
 */
package ro.evvono.edt.ui.launch;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

import ro.evvono.dvt.launch.ui.DVTBaseLaunchConfigurationTab;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.utils.EDTFileUtils;
import ro.evvono.edt.model.CoreModel;
import ro.evvono.edt.ui.EFileLabelProvider;

/**
 *
 * This class is used for creating the Tests launch configuration tab for Specman tests.
 *
 */
public class TestTab extends DVTBaseLaunchConfigurationTab {

    /**
     * Workspace project resolved by isValid from the project field and read by the three browse
     * handlers; isValid clears it only when the named project does not exist, and leaves it as it
     * was when the name is empty or malformed.
     */
    private IProject fProject;
    private Text fProjectText;
    private Button fProjectButton;
    private Text fTestText;
    private Button fTestButton;
    private Text fDirectoryText;
    private Button fDirectoryButton;
    private Text fSpecmanText;
    private Button fSpecmanButton;
    private Text fCommandText;
    /**
     * Read-only preview of the Specman command line, filled in createControl and rebuilt on each
     * isValid call.
     */
    private Label fInvocationLabel;

    @Override
    public String getName() {
        return "Test";
    }

    @Override
    public Image getImage() {
        return DVTImages.imageCache.getImage(DVTImages.DESC_LAUNCH_MAIN_TAB);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void createControl(Composite parent) {
        // Three columns per row: right-aligned label, a text field that takes the spare width, and
        // a Browse button; rows without a button widen their field to fill the row instead.
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout compositeLayout = new GridLayout(3, false);
        composite.setLayout(compositeLayout);

        Label projectLabel = new Label(composite, SWT.NONE);
        projectLabel.setText("Project:");
        GridData projectLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        projectLabel.setLayoutData(projectLabelGridData);

        fProjectText = new Text(composite, SWT.BORDER);
        GridData projectTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        fProjectText.setLayoutData(projectTextGridData);
        // Each edit notifies the dialog, which re-validates and so refreshes the invocation
        // preview and the enabled state of the browse buttons.
        fProjectText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateLaunchConfigurationDialog();
            }
        });

        fProjectButton = new Button(composite, SWT.PUSH);
        fProjectButton.setText("Browse...");
        GridData projectButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fProjectButton.setLayoutData(projectButtonGridData);
        fProjectButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
                // Lists the projects known to the core model; the cast on the result assumes every
                // element from getEProjects is an IProject.
                ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
                dialog.setTitle("Project");
                dialog.setMessage("Select the project");
                dialog.setElements(CoreModel.getInstance().getEModel().getEProjects());
                if (dialog.open() == Window.OK) {
                    // Writing the name fires the modify listener above, so the new project is
                    // validated at once.
                    fProjectText.setText(((IProject) dialog.getFirstResult()).getName());
                }
                // The label provider is disposed after the dialog closes, whether it was confirmed
                // or cancelled.
                if (labelProvider != null) {
                    labelProvider.dispose();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        /* Test */

        Label testLabel = new Label(composite, SWT.NONE);
        testLabel.setText("Test File:");
        GridData testLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        testLabel.setLayoutData(testLabelGridData);

        fTestText = new Text(composite, SWT.BORDER);
        GridData testTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        fTestText.setLayoutData(testTextGridData);
        fTestText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateLaunchConfigurationDialog();
            }
        });

        fTestButton = new Button(composite, SWT.PUSH);
        fTestButton.setText("Browse...");
        GridData testButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fTestButton.setLayoutData(testButtonGridData);
        fTestButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Gathers candidate test files by walking the whole resolved project; with no
                // project the list stays empty and the dialog opens with nothing to choose.
                final ArrayList<IFile> files = new ArrayList<IFile>();
                if (fProject != null) {
                    try {
                        // Allowed extensions come from the content type registered under this id,
                        // so only source files of that type are listed.
                        final String[] fileExtensions = DVTFileUtils.getInstance()
                                .getExtensionsForContentType("ro.evvono.edt.ESource", false);
                        fProject.accept(new IResourceVisitor() {
                            @Override
                            public boolean visit(IResource resource) throws CoreException {
                                if (resource instanceof IFile && DVTFileUtils.getInstance()
                                        .validExtension(fileExtensions, resource.getName())) {
                                    files.add((IFile) resource);
                                }
                                // Returning true makes the visitor descend into every folder, not
                                // just the project root.
                                return true;
                            }
                        });
                    } catch (Exception x) {
                        // On a failed traversal the error is logged and the dialog still opens
                        // with the files found so far.
                        DVTLogger.INSTANCE.logError(x);
                    }
                }

                EFileLabelProvider labelProvider = new EFileLabelProvider();
                ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
                dialog.setTitle("Test File");
                dialog.setMessage("Select the test file");
                dialog.setElements(files.toArray());
                if (dialog.open() == Window.OK) {
                    // Stores the absolute file-system path, which isValid maps back to a workspace
                    // file through getFileForLocation.
                    fTestText.setText(((IFile) dialog.getFirstResult()).getLocation().toOSString());
                }
                if (labelProvider != null) {
                    labelProvider.dispose();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        /* Working directory */

        Label directoryLabel = new Label(composite, SWT.NONE);
        directoryLabel.setText("Working Directory:");
        GridData directoryLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        directoryLabel.setLayoutData(directoryLabelGridData);

        fDirectoryText = new Text(composite, SWT.BORDER);
        GridData directoryTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        fDirectoryText.setLayoutData(directoryTextGridData);
        fDirectoryText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateLaunchConfigurationDialog();
            }
        });

        fDirectoryButton = new Button(composite, SWT.PUSH);
        fDirectoryButton.setText("Browse...");
        GridData directoryButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fDirectoryButton.setLayoutData(directoryButtonGridData);
        fDirectoryButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                String filterPath;
                // The starting folder is chosen in order: the current text if that path exists,
                // then the project location, then the last remembered directory; for example an
                // existing "/tmp/run" opens the dialog there.
                File f = new File(fDirectoryText.getText());
                if (f.exists()) {
                    filterPath = fDirectoryText.getText();
                } else if (fProject != null && fProject.getLocation() != null) {
                    filterPath = fProject.getLocation().toOSString();
                } else {
                    filterPath = EDTFileUtils.getInstance().getLastDirectory();
                }
                DirectoryDialog directoryDialog = new DirectoryDialog(getShell());
                directoryDialog.setFilterPath(filterPath);
                // A null result means the dialog was cancelled, so the field and the remembered
                // directory are left unchanged.
                String selectedDirectory = directoryDialog.open();
                if (selectedDirectory != null) {
                    fDirectoryText.setText(selectedDirectory);
                    // Remembers the choice so later dialogs without a better starting point open
                    // in it.
                    EDTFileUtils.getInstance().setLastDirectory(selectedDirectory);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        /* Specman Executable */

        Label specmanLabel = new Label(composite, SWT.NONE);
        specmanLabel.setText("Specman Executable:");
        GridData specmanLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        specmanLabel.setLayoutData(specmanLabelGridData);

        fSpecmanText = new Text(composite, SWT.BORDER);
        GridData specmanTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        fSpecmanText.setLayoutData(specmanTextGridData);
        fSpecmanText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateLaunchConfigurationDialog();
            }
        });

        fSpecmanButton = new Button(composite, SWT.PUSH);
        fSpecmanButton.setText("Browse...");
        GridData specmanButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fSpecmanButton.setLayoutData(specmanButtonGridData);
        fSpecmanButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                String filterPath;
                File f = new File(fSpecmanText.getText());
                // For an existing executable path the dialog opens in its folder, so
                // "/opt/bin/specman" starts in "/opt/bin"; otherwise it falls back to the project
                // location, then the last remembered directory.
                if (f.exists()) {
                    filterPath = f.getParent();
                } else if (fProject != null && fProject.getLocation() != null) {
                    filterPath = fProject.getLocation().toOSString();
                } else {

                    filterPath = EDTFileUtils.getInstance().getLastDirectory();
                }
                FileDialog fileDialog = new FileDialog(getShell());

                fileDialog.setFilterPath(filterPath);

                String selectedFile = fileDialog.open();
                if (selectedFile != null) {
                    fSpecmanText.setText(selectedFile);
                    EDTFileUtils.getInstance().setLastDirectory(selectedFile);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        /* Test Command */

        Label commandLabel = new Label(composite, SWT.NONE);
        commandLabel.setText("Test Command:");
        GridData commandLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        commandLabel.setLayoutData(commandLabelGridData);

        fCommandText = new Text(composite, SWT.BORDER);
        GridData commandTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        // This row has no Browse button, so the field spans the button column as well.
        commandTextGridData.horizontalSpan = 2;
        fCommandText.setLayoutData(commandTextGridData);
        fCommandText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateLaunchConfigurationDialog();
            }
        });

        /* Invocation */

        Label iLabel = new Label(composite, SWT.NONE);
        iLabel.setText("Invocation:");
        GridData iLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        iLabel.setLayoutData(iLabelGridData);

        fInvocationLabel = new Label(composite, SWT.WRAP);
        // Preview format is executable, then -c, then a quoted pair of "loa <test>" and the
        // command separated by a semicolon; with "specman", "/p/t.e" and "test" it reads specman
        // -c 'loa /p/t.e;test';, and with all fields still empty it is only the fixed text.
        fInvocationLabel.setText(fSpecmanText.getText()
                + " -c 'loa "
                + fTestText.getText()
                + ";"
                + fCommandText.getText()
                + "';");

        GridData infoLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        // Spans all three columns on its own row, and SWT.WRAP lets a long command line wrap
        // rather than widen the tab.
        infoLabelGridData.horizontalSpan = 3;
        fInvocationLabel.setLayoutData(infoLabelGridData);

        // Registers the composite as this tab's control for the launch dialog.
        setControl(composite);
    }

    @Override
    public boolean isValid(ILaunchConfiguration config) {
        // Same format as the preview built in createControl; the two must be kept in step, and
        // rebuilding here keeps the label current because every field edit leads back to this
        // method.
        fInvocationLabel.setText(fSpecmanText.getText()
                + " -c 'loa "
                + fTestText.getText()
                + ";"
                + fCommandText.getText()
                + "';");
        // Clearing both messages first means only the message of the first failing check below is
        // shown.
        setErrorMessage(null);
        setMessage(null);

        // Both buttons start disabled on every pass and are turned back on only once the project
        // is confirmed; the checks then run in order project, test file, working directory,
        // executable, and the first failure returns false.
        fTestButton.setEnabled(false);
        fDirectoryButton.setEnabled(false);

        String projectName = fProjectText.getText();
        if (projectName.length() == 0) {
            setErrorMessage("Project not specified.");
            return false;
        } else {
            // validateName checks only that the text is a legal project name; whether such a
            // project exists is checked next.
            IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(projectName, IResource.PROJECT);
            if (!nameStatus.isOK()) {
                setErrorMessage("Wrong project name. " + nameStatus.getMessage());
                return false;
            } else {
                // getProject returns a handle even for a project that is not in the workspace, so
                // exists() decides validity.
                fProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
                if (fProject.exists()) {
                    // browsing for tests and directories needs an existing project
                    fTestButton.setEnabled(true);
                    fDirectoryButton.setEnabled(true);
                } else {
                    setErrorMessage("Project '" + projectName + "' does not exist.");
                    fProject = null;
                    return false;
                }
            }
        }

        String testName = fTestText.getText();
        if (testName.length() == 0) {
            setErrorMessage("Test not specified.");
            return false;
        } else {
            // getFileForLocation turns the absolute path stored by the test browser into a
            // workspace file, and yields null for a path outside the workspace.
            IFile test = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(testName));
            // The test must be an existing file of the selected project; a file of another project
            // fails with the same message.
            if (test == null || test.getProject() != fProject || !test.exists()) {
                setErrorMessage("Test '" + testName + "' not found in project '" + projectName + "'.");
                return false;
            }
        }

        String directoryName = fDirectoryText.getText();
        if (directoryName.length() == 0) {
            setErrorMessage("Working directory not specified.");
            return false;
        } else {
            // The working directory only has to exist on the local file system; it need not lie
            // inside the project.
            File directory = new File(directoryName);
            if (!directory.exists()) {
                setErrorMessage("Working directory '" + directoryName + "' does not exist.");
                return false;
            }
        }

        String specmanExecutable = fSpecmanText.getText();
        // The executable is only required to be non-empty and is not looked up on disk; the test
        // command is never checked and may be empty.
        if (specmanExecutable.length() == 0) {
            setErrorMessage("Specman executable not specified.");
            return false;
        }

        return true;
    }

    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {
        // Project, test file and working directory start unset, the executable defaults to
        // "specman" and the command to an empty string; these keys must match those in
        // initializeFrom and performApply exactly.
        config.setAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", (String) null);
        config.setAttribute("ro.evvono.edt.launch.TEST_ATTR", (String) null);
        config.setAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", (String) null);
        config.setAttribute("ro.evvono.edt.launch.SPECMAN_EXECUTABLE_ATTR", "specman");
        config.setAttribute("ro.evvono.edt.launch.COMMAND_ATTR", "");
    }

    @Override
    public void initializeFrom(ILaunchConfiguration config) {
        // Each local starts empty so that a failed read leaves it, and every read after it, at the
        // empty string; if reading the test attribute throws, only the project field is filled and
        // even the executable field is left empty.
        String projectName = "";
        String testName = "";
        String directoryName = "";
        String specmanExecutable = "";
        String testCommand = "";
        try {
            projectName = config.getAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", "");
            testName = config.getAttribute("ro.evvono.edt.launch.TEST_ATTR", "");
            directoryName = config.getAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", "");
            // The "specman" fallback here matches the default written by setDefaults, so a
            // configuration without this attribute shows the same executable.
            specmanExecutable = config.getAttribute("ro.evvono.edt.launch.SPECMAN_EXECUTABLE_ATTR", "specman");
            testCommand = config.getAttribute("ro.evvono.edt.launch.COMMAND_ATTR", "");
        } catch (Exception e) {
            DVTLogger.INSTANCE.logError(e);
        }
        // Setting each field fires its modify listener, so the dialog re-validates while the
        // fields are being filled.
        fProjectText.setText(projectName);
        fTestText.setText(testName);
        fDirectoryText.setText(directoryName);
        fSpecmanText.setText(specmanExecutable);
        fCommandText.setText(testCommand);
        setCurrentLaunchConfiguration(config);
    }

    @Override
    public void performApply(ILaunchConfigurationWorkingCopy config) {
        // Writes every field back under the same keys that initializeFrom reads, passing each text
        // through getAttributeValueFrom before storing it.
        config.setAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", getAttributeValueFrom(fProjectText));
        config.setAttribute("ro.evvono.edt.launch.TEST_ATTR", getAttributeValueFrom(fTestText));
        config.setAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", getAttributeValueFrom(
                fDirectoryText));
        config.setAttribute("ro.evvono.edt.launch.SPECMAN_EXECUTABLE_ATTR", getAttributeValueFrom(
                fSpecmanText));
        config.setAttribute("ro.evvono.edt.launch.COMMAND_ATTR", getAttributeValueFrom(fCommandText));
    }
}
