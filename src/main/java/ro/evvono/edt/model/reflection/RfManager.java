package ro.evvono.edt.model.reflection;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.core.EPluginConfig;

public class RfManager extends AbstractRfManager {

	/** 
	 * The name of the file storing all compilation unit files
	 * it is the database containing AbstractRfDefElement objects 
	 * which reverse engineer the source elements for quick and non source
	 * based access
	 */
	private static final String RFDM_FILE_COMP_FILES = "e_rfdm";
	/**
	 * The lock for this singleton
	 */
	private static final Object fSyncInstance = new Object();
	/**
	 * This is the singleton instance of this class
	 */
	private static volatile RfManager fInstance;

	/**
	 * init() runs once, inside the lock, on the first getInstance call.
	 */
	private RfManager() {
		init();
	} 	
	
	/**
	 * The field is volatile so that another thread cannot see the instance before init() has
	 * finished.
	 */
	public static RfManager getInstance(){
		if ( null == fInstance )
			synchronized (fSyncInstance) {
				if ( null == fInstance )
					fInstance = new RfManager();
			}
		return fInstance;
	}

	@Override
	public String getRFDMDirName() {
		return RFDM_FILE_COMP_FILES;
	}
	
	@Override
	public IEPluginConfig getPluginConfig(){
		return EPluginConfig.getInstance();	  
	}
	
}
