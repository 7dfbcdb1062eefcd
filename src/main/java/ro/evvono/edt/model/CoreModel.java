package ro.evvono.edt.model;

import ro.evvono.edt.base.model.IEModel;

/**
 * The central class of EDT plugin for accessing elements or components of the
 * E model.
 */
public class CoreModel {
	
	/**
	 * This is the singleton for this class
	 */
	private static volatile CoreModel fInstance;
	
	/**
	 * The private constructor
	 */
	private CoreModel() {
		// deliberately left empty
	}
	
	/**
	 * The lock for singleton
	 */
	private static final Object fSyncInstance = new Object(); 
	
	/**
	 * Retrieves the instance of this singleton
	 * @return a unique {@link CoreModel} instance
	 */
	public static CoreModel getInstance() {
		// Double-checked locking: the volatile field lets the unlocked check see a fully built
		// instance, and the second check under the lock stops two racing threads from creating two
		// instances.
		if( null == fInstance ) {
			synchronized (fSyncInstance) {
				if( null == fInstance ) {
					fInstance = new CoreModel();
				}
			}
		}
		return fInstance;
	}
	
	/**
	 * Retrieves the global {@link EModelManager} for managing the internal e-model
	 * @return the e-model manager instance
	 */
	public EModelManager getEModelManager() {
		// Holds no model state of its own and always delegates to the EModelManager singleton.
		return EModelManager.getInstance();
	}
	
	/**
	 * Retrieves the global {@link EModel} for managing all E projects 
	 * @return the E model
	 */
	public IEModel getEModel() {
		return getEModelManager().getEModel();
	}
}
