package ro.evvono.edt.ui.encrypted;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IDecoratorManager;

import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.model.EModelManager;

/**
 * Listen for parses to decide when to refresh the decorations.
 * Triggers the repaint on files that contain encrypted text.
 *
 */
public class EncryptedLabelManager implements IEReparseListener {

  /**
   * Private constructor; use getInstance() to obtain the singleton
   */
  private EncryptedLabelManager() {
  }

  /**
   * Singleton instance
   */
  private static volatile EncryptedLabelManager fInstance;

  /**
   * Mutex object to synch the singleton instantiation
   */
  private static final Object fSyncInstance = new Object();

  /**
   * Gets the unique instance of EncryptedLabelManager
   * 
   * @return the instance of EncryptedLabelManager
   */
  public static EncryptedLabelManager getInstance() {
    // Lazy double-checked creation; volatile makes the finished instance visible to threads that
    // skip the lock.
    if (fInstance == null) {
      synchronized (fSyncInstance) {
        if (fInstance == null) {
          fInstance = new EncryptedLabelManager();
        }
      }
    }
    return fInstance;
  }

  /**
   * Startup the manager
   */
  public void startup() {

    // Each startup needs a matching shutdown, or the listener stays registered with the model
    // manager.
    EModelManager.getInstance().addReparseListener(this);
  }

  /**
   * Shutdown the manager
   */
  public void shutdown() {

    EModelManager.getInstance().removeReparseListener(this);
  }

  /**
   * Runs after every parse; errors, warnings and tasks are ignored, only the resource matters.
   */
  public void reparsed(int buildKind, int type, IResource resource, List errors, List warnings, List tasks) {
    if (resource == null) {
      return;
    }
    // Folders, projects and inaccessible resources are skipped; only an accessible file is
    // redecorated.
    if (resource.isAccessible() && resource instanceof IFile) {
      updateProperties((IFile) resource);
    } else {
      return;
    }
  }

  /**
   * Update the encrypted property of a file and the corresponding decoration
   * 
   * @param file file to update
   */
  private void updateProperties(IFile file) {
    ArrayList<IFile> refreshList = new ArrayList<IFile>();
    refreshList.add(file);

    IDecoratorManager decoratorManager = EDTPlugin.getDefault().getWorkbench().getDecoratorManager();
    // The lookup yields null while the decorator is not enabled, and then no refresh is done.
    EncryptedLabelDecorator decorator = (EncryptedLabelDecorator) decoratorManager
        .getBaseLabelProvider(EncryptedLabelDecorator.ID);
    if (decorator != null) {
      decorator.refresh(refreshList.toArray());
    }
  }
}
