package ro.evvono.edt.linter.launch;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

import ro.evvono.dvt.externaltools.ui.ExternalToolsMessages;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.Utils;
import ro.evvono.edt.linter.ruleset.RulesetKind;

/**
 * The 'Main' tab for the Linter
 */
public class MainLintConfigurationTab extends AbstractLaunchConfigurationTab
{
	protected Text fProjectField;
	protected Button fProjectButton;
	protected Combo fRulesetKindCombo;

	protected SelectionAdapter fSelectionAdapter;
	/**
	 * Set while initializeFrom loads fields, so the modify events fired by setText neither mark
	 * the tab dirty nor count as a user edit.
	 */
	protected boolean fInitializing = false;

	/**
	 * Once true it is never reset here, so every later performApply removes the first-edit
	 * attribute.
	 */
	private boolean fUserEdited = false;

	protected WidgetListener fListener = new WidgetListener();

	/**
	 * A listener which handles widget change events 
	 */
	protected class WidgetListener extends SelectionAdapter implements ModifyListener, FocusListener
	{
		public void modifyText(ModifyEvent e)
		{
			// Skips the events caused by loading values, which happen while fInitializing is true.
			if (!fInitializing)
			{
				setDirty(true);
				fUserEdited = true;
				updateLaunchConfigurationDialog();
			}
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// Runs for both the browse button and combo selections and does not check
			// fInitializing.
			setDirty(true);
			Object source = e.getSource();
			if (source == fProjectButton)
			{
				handleProjectButtonSelected();
			}
		}

		@Override
		public void focusGained(FocusEvent e)
		{
		}

		@Override
		public void focusLost(FocusEvent e)
		{
		}
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite mainComposite = new Composite(parent, SWT.NONE);
		setControl(mainComposite);
		mainComposite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(gridData);

		createProjectComponent(mainComposite);

		createRulesetComponent(mainComposite);

		createVerticalSpacer(mainComposite, 1);

		Dialog.applyDialogFont(parent);
	}

	protected void createProjectComponent(Composite parent)
	{
		Group group = new Group(parent, SWT.NONE);
		String groupName = ExternalToolsMessages.ExternalToolsMainTab_Project_Simple;
		group.setText(groupName);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayout(layout);
		group.setLayoutData(gridData);
		fProjectField = new Text(group, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		fProjectField.setLayoutData(data);
		fProjectField.addModifyListener(fListener);
		// The text field has no label of its own, so the group title serves as its accessible
		// name.
		addControlAccessibleListener(fProjectField, group.getText());
		Composite buttonComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 1;
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(gridData);
		buttonComposite.setFont(parent.getFont());
		fProjectButton = createPushButton(buttonComposite, ExternalToolsMessages.ExternalToolsMainTab__Browse_Workspace____3, null);
		fProjectButton.addSelectionListener(fListener);
		addControlAccessibleListener(fProjectButton, group.getText() + " " + fProjectButton.getText());
	}

	protected void createRulesetComponent(Composite parent)
	{
		Group group = new Group(parent, SWT.NONE);
		group.setText("Ruleset");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayout(layout);
		group.setLayoutData(gridData);

		/* Ruleset kind part */
		Label rulesetKindText = new Label(group, SWT.LEFT);
		rulesetKindText.setText("Kind:");
		gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		rulesetKindText.setLayoutData(gridData);

		fRulesetKindCombo = new Combo(group, SWT.READ_ONLY | SWT.DROP_DOWN);
		// Items follow getAll order, UVM first. Each item is the kind's display name, which is
		// also the stored value.
		for (RulesetKind kind : RulesetKind.getAll())
			fRulesetKindCombo.add(kind.toString());

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		fRulesetKindCombo.setLayoutData(gridData);
		fRulesetKindCombo.addModifyListener(fListener);
		fRulesetKindCombo.addSelectionListener(fListener);
		addControlAccessibleListener(fRulesetKindCombo, group.getText());
	}

	/**
	 * @return
	 * 		True if the currently selected {@link RulesetKind} is a pre-defined one and false otherwise.
	 */
	private boolean isPredefinedRulesetKind()
	{
		// Guards against null text so isPredefined always gets a string.
		String rulesetKind = fRulesetKindCombo.getText() == null ? "" : fRulesetKindCombo.getText();
		return RulesetKind.isPredefined(rulesetKind);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config)
	{
		// A fresh configuration carries first-edit, which isValid uses to show an unset ruleset as
		// a prompt rather than an error.
		config.setAttribute("ro.evvono.dvt.linter.launch.first-edit", true);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		// Must be set before either field is filled and cleared only after both, or loading would
		// look like a user edit.
		fInitializing = true;

		updateProjectComponent(configuration);
		updateRulesetComponent(configuration);

		fInitializing = false;
		// The stored values just loaded are the baseline, so the tab starts clean.
		setDirty(false);
	}

	/**
	 * Loads the values from the given {@link ILaunchConfiguration} into the according project component fields.
	 * @param configuration
	 * 		The {@link ILaunchConfiguration} from where to load the values.
	 */
	protected void updateProjectComponent(ILaunchConfiguration configuration)
	{
		String project = "";
		try
		{
			// A missing attribute yields "". On a read failure the field is also set to "".
			project = configuration.getAttribute("ro.evvono.dvt.linter.launch.project", ""); //$NON-NLS-1$
		}
		catch (CoreException ce)
		{
			DVTLogger.INSTANCE.logError(ExternalToolsMessages.ExternalToolsMainTab_Error_reading_configuration_10, ce);
		}
		fProjectField.setText(project);
	}

	/**
	 * Loads the values from the given {@link ILaunchConfiguration} into the ruleset component fields.
	 * @param configuration
	 * 		The {@link ILaunchConfiguration} from where to load the values.
	 */
	protected void updateRulesetComponent(ILaunchConfiguration configuration)
	{
		// Default when the attribute is absent or cannot be read: the preferred kind's display
		// name, "OVM Compliance".
		String rulesetKind = RulesetKind.getPrefered().toString();
		try
		{
			rulesetKind = configuration.getAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", rulesetKind);
		}
		catch (CoreException ce)
		{
			DVTLogger.INSTANCE.logError(ExternalToolsMessages.ExternalToolsMainTab_Error_reading_configuration_10, ce);
		}
		// The combo holds display names, so the stored value must equal one of them to pass
		// validateRuleset.
		fRulesetKindCombo.setText(rulesetKind);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		/**
		 * The project attribute.
		 */
		String project = fProjectField.getText().trim();
		if (project.length() == 0)
		{
			// Null removes the attribute, so a blank field reads back as "" in
			// updateProjectComponent.
			configuration.setAttribute("ro.evvono.dvt.linter.launch.project", (String) null);
		}
		else
		{
			configuration.setAttribute("ro.evvono.dvt.linter.launch.project", project);
		}

		/**
		 * The ruleset kind attribute
		 */
		String rulesetKind = fRulesetKindCombo.getText().trim();
		if (rulesetKind.length() == 0)
		{
			// Removed for blank input; updateRulesetComponent then falls back to the preferred
			// kind.
			configuration.setAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", (String) null);
		}
		else
		{
			configuration.setAttribute("ro.evvono.dvt.linter.launch.ruleset-kind", rulesetKind);
		}

		if (fUserEdited)
		{
			// Removing first-edit makes isValid read the default false, so an invalid ruleset from
			// now on shows an error instead of a prompt.
			configuration.setAttribute("ro.evvono.dvt.linter.launch.first-edit", (String) null);
		}
	}

	@Override
	public String getName()
	{
		return ExternalToolsMessages.ExternalToolsMainTab__Main_17;
	}

	@Override
	public boolean isValid(ILaunchConfiguration config)
	{
		// Cleared first so a message from an earlier pass does not outlive the problem it
		// reported.
		setErrorMessage(null);
		setMessage(null);

		/* check whether it's a newly created launch configuration or not */
		boolean newConfig = false;
		try
		{
			// If this read fails, the configuration is treated as not new, so problems show as
			// errors.
			newConfig = config.getAttribute("ro.evvono.dvt.linter.launch.first-edit", false);
		}
		catch (CoreException e)
		{
			DVTLogger.INSTANCE.logError(e);
		}

		// Project is checked first and the first failure wins; the ruleset is checked only when
		// the project passes.
		if (!validateProject(newConfig))
		{
			return false;
		}

		if (!validateRuleset(newConfig))
			return false;

		return true;
	}

	/**
	 * Performs the necessary validations on the project part.
	 * @param newConfig
	 * 		A boolean value which specifies whether the {@link ILaunchConfiguration} on which the validation is done is a newly created one or not.
	 * @return
	 * 		true if everything at this point is acceptable.
	 */
	protected boolean validateProject(boolean newConfig)
	{
		String projectName = fProjectField.getText().trim();

		// An empty project name is accepted and stored as an absent attribute.
		if (!projectName.isEmpty())
		{
			IPath projectPath = new Path(null, projectName);
			// Rejects names a single path segment cannot hold, for example "a/b".
			if (!projectPath.isValidSegment(projectName))
			{
				setErrorMessage("Project name '" + projectName + "' not valid.");
				return false;
			}
			// A handle is returned for any valid name, so exists() decides whether the project is
			// really in the workspace.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (project == null || !project.exists())
			{
				setErrorMessage("Project '" + projectName + "' does not exist.");
				return false;
			}
		}

		return true;
	}

	/**
	 * Performs the necessary validations on the ruleset part.
	 * @param newConfig
	 * 		A boolean value which specifies whether the {@link ILaunchConfiguration} on which the validation is done is a newly created one or not.
	 * 		If it is, then no error gets displayed but instead just a message.
	 * @return
	 * 		true if everything at this point is acceptable.
	 */
	protected boolean validateRuleset(boolean newConfig)
	{
		// Returns false even for a new configuration, so the configuration stays invalid until a
		// kind is chosen. Only the message kind differs.
		if (!isPredefinedRulesetKind())
		{
			if (newConfig)
			{
				setErrorMessage(null);
				setMessage("Please specify the ruleset kind you would like to use.");
			}
			else
			{
				setErrorMessage("Ruleset kind is not valid.");
				setMessage(null);
			}

			return false;
		}

		return true;
	}

	/**
	 * Called when the project button has been selected.
	 * Displays a dialog box with all the available projects. When OK is pressed then the {@link #fProjectField} is updated accordingly.
	 */
	protected void handleProjectButtonSelected()
	{
		WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setTitle("Project");
		dialog.setMessage("Select the project");

		ArrayList<IProject> dvtProjects =
				Utils.getNatureMatchingProjects(new String[]
				{ "ro.evvono.vhdldt.VhdlNature", "ro.evvono.vlogdt.VlogNature", "ro.evvono.edt.enature", "ro.evvono.dvt.dvtnature" });

		// A null result shows an empty list instead of failing.
		if (dvtProjects == null)
			dialog.setElements(new IProject[]
			{});
		else
			dialog.setElements(dvtProjects.toArray());

		if (dialog.open() == Window.OK)
		{
			// Only reached on OK. The setText fires modifyText, which counts the choice as a user
			// edit.
			fProjectField.setText(((IProject) dialog.getFirstResult()).getName());
		}
	}

	@Override
	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy)
	{
		// do nothing
	}

	@Override
	public void activated(ILaunchConfigurationWorkingCopy workingCopy)
	{
		// do nothing
	}

	/**
	 * Adds a custom accessible listener to the given widget that removes mnemonics & from text report
	 * 
	 * @param contr
	 *            widget
	 * @param controlName
	 *            name
	 */
	public void addControlAccessibleListener(Control contr, String controlName)
	{
		// strip mnemonics
		String[] strs = controlName.split("&"); //$NON-NLS-1$
		StringBuilder stripped = new StringBuilder();
		for (int i = 0; i < strs.length; i++)
		{
			stripped.append(strs[i]);
		}

		contr.getAccessible().addAccessibleListener(new ControlAccessibleListener(stripped.toString()));
	}

	/**
	 * Used to strip mnemonics from controlName
	 */
	private static class ControlAccessibleListener extends AccessibleAdapter
	{
		private String controlName;

		ControlAccessibleListener(String name)
		{
			controlName = name;
		}

		@Override
		public void getName(AccessibleEvent e)
		{
			e.result = controlName;
		}
	}
}
