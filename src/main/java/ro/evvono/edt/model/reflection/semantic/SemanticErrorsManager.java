package ro.evvono.edt.model.reflection.semantic;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.model.problems.DVTProblemManager;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.ui.problems.DVTProblemsUiUpdater;
import ro.evvono.dvt.ui.problems.DVTProblemsUiUpdaterRegistry;
import ro.evvono.edt.base.model.problems.Bridge;
import ro.evvono.edt.base.model.reflection.semantic.ISemanticErrorsManager;
import ro.evvono.edt.base.model.reflection.semantic.RfSemanticError;

public class SemanticErrorsManager implements ISemanticErrorsManager {
	
	/**
	 * This is the singleton implementation for the E semantic errors manager
	 */
	private static volatile SemanticErrorsManager fInstance;
	
	/**
	 * The lock for singleton
	 */
	private static final Object fSyncInstance = new Object();

	/**
	 * Get the SemanticErrorsManager instance
	 * 
	 * @return the static instance of the manager
	 */
	public static SemanticErrorsManager getInstance() {
		// The constructor registers the E_SEMANTIC UI updater. reparsed and clean later look that
		// updater up by id, so the singleton must exist before they run.
		if( null == fInstance ){
			synchronized( fSyncInstance ){
				if( null == fInstance ){
					fInstance = new SemanticErrorsManager();
				}
			}
		}
		return fInstance;
	}

	/**
	 * Private constructor, to be used for singleton
	 */
	private SemanticErrorsManager(){
		
		// register the updaters for problems
		DVTProblemsUiUpdaterRegistry.register( new DVTProblemsUiUpdater( EProblemCategories.E_SEMANTIC ) );
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reparsed(IProject iProject, 
			Map<String, Collection<RfSemanticError>> semanticErrorsMap, 
			boolean consoleDisplay) {
		
		// When this check fails, nothing is reported, refreshed, saved or cleared for the project.
		if( ! DVTPlugin.getDefault().collect().c(iProject.getProject(), "F65") ) return;
		
		// A null map still refreshes the UI, saves and schedules clears. A null per-file
		// collection is skipped.
		if( semanticErrorsMap != null ) {
			for( Collection<RfSemanticError> errorsPerFile : semanticErrorsMap.values() ) {
				
				//check if there are errors in this file
				if( null == errorsPerFile )
					continue;
				
				// Loops over an array copy rather than the collection itself while each error is
				// reported.
				for( final RfSemanticError error : errorsPerFile.toArray( new RfSemanticError[ errorsPerFile.size() ] ) ) {
					//report this error as problem into database
					DVTProblemManager.getInstance().reportProblem( 
							Bridge.from( iProject.getProject(), error, consoleDisplay, false ) );
				}
			}
		}
		
		//make a refresh
		DVTProblemsUiUpdaterRegistry.get( EProblemCategories.E_SEMANTIC.getId() ).update( iProject );

		// Saves after the semantic UI refresh. Objections for both the semantic and the syntax
		// categories are then scheduled for clearing.
		DVTProblemManager.getInstance().save( iProject );

		DVTProblemsUiUpdaterRegistry.get( EProblemCategories.E_SEMANTIC.getId() ).scheduleObjectionsClear( iProject );
		DVTProblemsUiUpdaterRegistry.get( EProblemCategories.E_SYNTAX.getId() ).scheduleObjectionsClear( iProject );

		
	}

	/**
	 * Removes only E_SEMANTIC problems, so syntax problems stay. Unlike reparsed, this does not
	 * call save.
	 */
	@Override
	public void clean( IProject iProject ) {
		// clean all the semantic errors for this project in database
		DVTProblemManager.getInstance().removeProblemsWithCategory( iProject, EProblemCategories.E_SEMANTIC );
		
		//make a refresh
		DVTProblemsUiUpdaterRegistry.get( EProblemCategories.E_SEMANTIC.getId() ).clean( iProject );
		
	}
	
}
