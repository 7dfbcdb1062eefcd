/* Stand-in for the e base plug-in's model: an e source file. */
package ro.evvono.edt.base.model;

import org.eclipse.core.resources.IFile;

import ro.evvono.dvt.model.IDVTFile;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.ui.persistenttask.AbstractPersistentTaskManager;

public abstract class AbstractEModule implements IDVTFile {

    private final IFile fFile;

    public AbstractEModule(IFile file) {
        fFile = file;
    }

    public IFile getFile() {
        return fFile;
    }

    public abstract String getNature();

    public abstract AbstractEModelManager getModelManager();

    public abstract AbstractRfManager getRfManager();

    public abstract AbstractPersistentTaskManager getPersistentTaskManager();
}
