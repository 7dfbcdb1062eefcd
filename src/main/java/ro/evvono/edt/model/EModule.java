/*
 * Represents one E source file by wrapping an IFile and tying it to E-specific services: the
 * language kind, the nature identifier, and the singleton model, reflection and persistent-task
 * managers that the base class asks for.
 */
package ro.evvono.edt.model;

import org.eclipse.core.resources.IFile;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.AbstractEModule;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.ui.persistenttask.AbstractPersistentTaskManager;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.ui.persistenttask.PersistentTaskManager;

/**
 * An E source file.
 */
public class EModule extends AbstractEModule {

	/**
	 * Creates an abstract e module 
	 * @param file - the {@link IFile} file to map into this e module
	 */
	public EModule(IFile file) {
		super(file);
	}

	@Override
	public LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}

	@Override
	public String getNature() {
		// Matches the nature string that EModel and EModelManager return.
		return "ro.evvono.edt.enature";
	}
	
	@Override
	public AbstractEModelManager getModelManager() {
		// Every EModule gets the same process-wide manager. The first call anywhere builds it and
		// registers the RfManager as its build listener.
		return EModelManager.getInstance();
	}
	
	@Override
	public AbstractRfManager getRfManager() {
		return RfManager.getInstance();
	}
	
	@Override
    public AbstractPersistentTaskManager getPersistentTaskManager(){
	    return PersistentTaskManager.getInstance();
	}
	
}
