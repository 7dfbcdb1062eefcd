/*
 * Singleton that reports e syntax errors to DVTProblemManager and refreshes the E_SYNTAX problems
 * view. Building the single instance registers the UI updater for that category. Both
 * updateProblemsUI here and the reparse path in SyntaxErrorsManagerCommon depend on that
 * registration.
 */
package ro.evvono.edt.ui.syntaxerrors;

import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.problems.DVTProblemManager;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.ui.problems.DVTProblemsUiUpdater;
import ro.evvono.dvt.ui.problems.DVTProblemsUiUpdaterRegistry;
import ro.evvono.edt.base.model.problems.Bridge;
import ro.evvono.etools.eparser.EToolsException;

public class SyntaxErrorsManager extends SyntaxErrorsManagerCommon {

    public static final String SYNTAX_ERROR_MARKER_ID = "ro.evvono.edt.SyntaxProblemMarker";

    /*
     * Singleton implementation.
     */

    private static volatile SyntaxErrorsManager fInstance;

    /**
     * The constructor runs once per class load, so the E_SYNTAX updater is registered once and
     * later looked up by category id.
     */
    private SyntaxErrorsManager() {
        DVTProblemsUiUpdaterRegistry.register(new DVTProblemsUiUpdater(EProblemCategories.E_SYNTAX));
    }

    private static final Object fSyncInstance = new Object();

    /**
     * Double-checked locking on fSyncInstance. The volatile field ensures that a thread skipping
     * the lock sees a fully built instance, and the second null check stops two threads that both
     * pass the first check from creating two instances.
     */
    public static SyntaxErrorsManager getInstance() {
        if (fInstance == null) {
            synchronized (fSyncInstance) {
                if (fInstance == null) {
                    fInstance = new SyntaxErrorsManager();
                }
            }
        }
        return fInstance;
    }

    @Override
    public void updateProblemsUI(IProject prj, List<EToolsException> syntaxErrors) {
        for (EToolsException ex : syntaxErrors) {
            // The path comes from each exception's own file name rather than a resource, so errors
            // in files outside the workspace can be reported against the project.
            DVTProblemManager.getInstance().reportProblem(Bridge.from(prj, ex, ex.getFilename(), true, true));
        }
        // After all errors are reported, the updater refreshes the problems that lie outside
        // workspace files for this project.
        DVTProblemsUiUpdaterRegistry.get(EProblemCategories.E_SYNTAX.getId()).updateOutsideErrors(prj);
    }
}
