/*
 * Launches a test file from a selection, an editor or a context-menu action. Each path resolves
 * the file to a launch configuration of one fixed type, matched on the file's OS path and project
 * name. It creates and saves a new configuration when none match, and asks the user to pick when
 * several do. A null configuration, from an error or a cancelled dialog, means nothing is
 * launched.
 */
package ro.evvono.edt.ui.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.settings.DVTSManagedCommonTab;
import ro.evvono.dvt.startup.core.DVTLogger;

public class SpecmanLaunchShortcut implements ILaunchShortcut, IObjectActionDelegate {
  
  public void launch(ISelection selection, String mode) {
    // The selection is cast without a check. Only the first element is used, and nothing happens
    // unless it is a file.
    IStructuredSelection structured = (IStructuredSelection)selection;
    if (structured.getFirstElement() instanceof IFile) {
      launch(findConfiguration((IFile)structured.getFirstElement()), mode);
    }
  }
  
  public void launch(IEditorPart editor, String mode) {
    // The editor input is adapted to a file, so only editors backed by a workspace file lead to a
    // configuration.
    IFile file = (IFile)editor.getEditorInput().getAdapter(IFile.class);
    launch(findConfiguration(file), mode);
  }
  
  private void launch(ILaunchConfiguration config, String mode) {
    if (config != null) {
      DebugUITools.launch(config, mode);
    }
  }
  
  /**
   * Finds the launch configurations matching the given file and project, creating a new shared one if none exists.
   */
  private ILaunchConfiguration findConfiguration(IFile file) {
    // Any failure below is logged and turns into null, which the private launch method then skips.
    try {
      ArrayList<ILaunchConfiguration> candidateConfigs = new ArrayList<ILaunchConfiguration>();
      IProject project = file.getProject();
      IPath fileLocation = file.getLocation();
      ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
      ILaunchConfigurationType specmanLaunchConfigurationType = launchManager.getLaunchConfigurationType("ro.evvono.edt.launch.SpecmanConfigurationType");
      ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(specmanLaunchConfigurationType);
      
      for (int i = 0; i < configs.length; i++) {
        ILaunchConfiguration candidate = configs[i];
        // A missing attribute defaults to "", which never equals a real path. For example, a file
        // at /work/p/t.e in project p matches only a configuration holding exactly "/work/p/t.e"
        // and "p".
        if (candidate.getAttribute("ro.evvono.edt.launch.TEST_ATTR", "").equals(fileLocation.toOSString())) {
          if (candidate.getAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", "").equals(project.getName())) {
            candidateConfigs.add(candidate);
          }
        }
      }
      
      int candidateCount = candidateConfigs.size();
      if (candidateCount < 1) {
        // The new name is derived from the file name and made unique against existing
        // configurations. For example, t.e becomes a fresh name if t.e is already taken.
        ILaunchConfigurationWorkingCopy wc =
          specmanLaunchConfigurationType.newInstance(null, DebugPlugin.getDefault().getLaunchManager()
            .generateUniqueLaunchConfigurationNameFrom(file.getName()));
        // The working copy goes through DVTSManagedCommonTab.setAsShared before any attribute is
        // set.
        DVTSManagedCommonTab.setAsShared(wc);

        IPath projectLocation = project.getLocation();
        wc.setAttribute("ro.evvono.dvt.launch.PROJECT_ATTR", project.getName());
        wc.setAttribute("ro.evvono.edt.launch.TEST_ATTR", file.getLocation().toOSString());
        // The working directory and the project location both start as the project's own location.
        wc.setAttribute("ro.evvono.dvt.launch.WORKING_DIRECTORY", projectLocation.toOSString());
        wc.setAttribute("ro.evvono.dvt.launch.PROJECT_LOCATION_ATTR", projectLocation.toOSString());
        wc.setAttribute("ro.evvono.edt.launch.SPECMAN_EXECUTABLE_ATTR",
                        "specman");
        wc.setAttribute("ro.evvono.edt.launch.COMMAND_ATTR",
                        "");
        
        // Saving turns the working copy into a stored configuration, and that stored configuration
        // is what gets launched.
        return wc.doSave();
      } else if (candidateCount == 1) {
        return candidateConfigs.get(0);
      } else {
        // More than one match needs the user's choice, since nothing in the code ranks them.
        return chooseConfiguration(candidateConfigs);
      }
      
    } catch (Exception e) {
      DVTLogger.INSTANCE.logError(e);
      return null;
    }
  }
  
  /**
   * Show a selection dialog that allows the user to choose one of the specified
   * launch configurations. Return the chosen config, or <code>null</code> if
   * the user cancelled the dialog.
   *
   * @param configList
   *                List of {@link ILaunchConfiguration}
   * @return selected configuration or null
   */
  private ILaunchConfiguration chooseConfiguration(List<ILaunchConfiguration> configList) {
    ConfigLabelProvider labelProvider = new ConfigLabelProvider();
    ElementListSelectionDialog dialog = new ElementListSelectionDialog(DVTPlugin.getActiveWorkbenchShell(), labelProvider);
    dialog.setElements(configList.toArray());
    dialog.setTitle("Select Test");
    dialog.setMessage("Select existing configuration:");
    dialog.setMultipleSelection(false);
    int result = dialog.open();
    // The dialog is modal, so the label provider is disposed only after the user has closed it.
    labelProvider.dispose();
    if (result == Window.OK) {
      // Multiple selection is off, so the first result is the only one. Cancel falls through to
      // null.
      return (ILaunchConfiguration)dialog.getFirstResult();
    }
    return null;
  }
  
  /**
   * A label provider for {@link ILaunchConfiguration}.
   */
  private static class ConfigLabelProvider extends LabelProvider {
    
    public String getText(Object element) {
      if (element instanceof ILaunchConfiguration) {
        // Configurations are listed by name. Any other element gets a null label.
        return ((ILaunchConfiguration)element).getName();
      }
      return null;
    }
  }
  
  // IObjectActionDelegate
  
  private IWorkbenchPage fTargetPage;
  
  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    // This remembers the page of the part the action was invoked from. run does nothing until this
    // has been called.
    fTargetPage = targetPart.getSite().getPage();
  }
  
  public void run(IAction action) {
    if (fTargetPage == null)
      return;
      
    IWorkbenchPart activePart = fTargetPage.getActivePart();
    // An active editor takes priority over the page selection, and both paths launch in "run"
    // mode.
    if (activePart instanceof IEditorPart) {
      launch((IEditorPart)activePart, "run");
    } else {
      ISelection selection = fTargetPage.getSelection();
      if (selection instanceof IStructuredSelection) {
        launch(selection, "run");
      }
    }
  }
  
  public void selectionChanged(IAction action, ISelection selection) {
    try {
      // Enabled only for non-project resources inside E projects
      boolean enabled = false;
      if (selection instanceof IStructuredSelection) {
        Object obj = ((IStructuredSelection)selection).getFirstElement();
        if (obj instanceof IResource && !(obj instanceof IProject)
          && ((IResource)obj).getProject().hasNature("ro.evvono.edt.enature")) {
          enabled = true;
        }
      }
      action.setEnabled(enabled);
    } catch (Exception e) {
      DVTLogger.INSTANCE.logError(e);
    }
  }
}
