package ro.evvono.edt.model;

import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.IEModel;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.ui.syntaxerrors.SyntaxErrorsManager;
import ro.evvono.etools.eparser.EToolsException;

/**
 * The internal model for E files.
 */
public class EModelManager extends AbstractEModelManager {

	/**
	 * Instance of this singleton
	 */
	private static volatile EModelManager fInstance;
	/**
	 * The e model corresponding to this manager
	 */
	private final EModel fModel = new EModel();
	/**
	 * The reflection manager for this model manager
	 */
    private RfManager fRfManager = null;

    /**
     * private constructor for singleton pattern
     */
    private EModelManager() {
        // The RfManager singleton is fetched before it is registered as a build listener, so a
        // null listener is never added. getRfManager returns this same singleton.
        this.fRfManager = RfManager.getInstance();
	    //add the reflection build listener for compiled files
	    addBuildListener( fRfManager );
	}
	
    /**
     * The lock used by the singleton
     */
	private static final Object fSyncInstance = new Object();
	
	/**
	 * Retrieves an instance of this singleton to use it 
	 * and to obtain the global e model manager
	 */
	public static EModelManager getInstance() {
		// The same double-checked locking as CoreModel. Construction also registers the build
		// listener, so this happens only once per process.
		if( null == fInstance ) {
			synchronized( fSyncInstance ) {
				if( null == fInstance ) {
					fInstance = new EModelManager();
				}
			}
		}
		
		return fInstance;
		
	}
	
	@Override
	public IEModel getEModel() {
		return fModel;
	}

	@Override
	public String getNature() {
		return "ro.evvono.edt.enature";
	}

	@Override
	public AbstractRfManager getRfManager() {
		return RfManager.getInstance();
	}

	@Override
	protected void reportOutsideErrors( 
		IProject iProject, List<EToolsException> notReportedSyntaxErrors) {
        
        // Syntax errors not reported elsewhere are passed to SyntaxErrorsManager, which updates
        // the Problems UI for this project.
        final SyntaxErrorsManager eSyntaxErrorsManager = SyntaxErrorsManager.getInstance();
        
        eSyntaxErrorsManager.updateProblemsUI( iProject, notReportedSyntaxErrors ); 
	}
	
}
