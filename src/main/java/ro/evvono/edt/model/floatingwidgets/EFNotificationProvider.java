/*
 * Supplies the E version of the floating-widget notification provider by binding it to the E model
 * manager and the E language kind.
 */
package ro.evvono.edt.model.floatingwidgets;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.DVTModelManager;
import ro.evvono.edt.base.model.floatingwidgets.AbstractEFNotificationProvider;
import ro.evvono.edt.model.EModelManager;

public class EFNotificationProvider extends AbstractEFNotificationProvider {
	
	/**
	 * Created lazily on the first getInstance call, which is synchronized so the null check and
	 * creation happen together.
	 */
	private static EFNotificationProvider INSTANCE = null;
	
	public static synchronized EFNotificationProvider getInstance() {
		if( INSTANCE == null )
			INSTANCE = new EFNotificationProvider();
		
		return INSTANCE;
	}
	
	@Override
	protected DVTModelManager getModelManager() {
		return EModelManager.getInstance();
	}

	@Override
	protected LanguageKind getLanguageKind() {
		return LanguageKind.E;
	}
		
}
