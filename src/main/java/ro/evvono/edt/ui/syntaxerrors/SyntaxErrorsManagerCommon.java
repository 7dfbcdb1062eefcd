/*
 * Reparse listener that turns parser errors and warnings for one file into entries in the E_SYNTAX
 * problem category. Call startup to attach it to EModelManager and shutdown to detach it. On each
 * reparse of an accessible file, the file's old syntax problems are removed first, then the new
 * ones are reported, and the category's UI updater is refreshed last. Subclasses supply
 * updateProblemsUI for reporting a project-wide list of errors.
 */
package ro.evvono.edt.ui.syntaxerrors;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.model.DVTModelManager;
import ro.evvono.dvt.model.problems.DVTProblemManager;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.resources.properties.PropertiesManager;
import ro.evvono.dvt.resources.properties.PropertyTypes;
import ro.evvono.dvt.ui.problems.DVTProblemsUiUpdaterRegistry;
import ro.evvono.dvt.utils.Utils;
import ro.evvono.edt.base.model.IEReparseListener;
import ro.evvono.edt.base.model.problems.Bridge;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.etools.eparser.EToolsException;

public abstract class SyntaxErrorsManagerCommon implements IEReparseListener {

    /**
     * Registers this object for reparse callbacks; call shutdown to detach it, or reparsed keeps
     * being called.
     */
    public void startup() {
        EModelManager.getInstance().addReparseListener(this);
    }

    public void shutdown() {
        EModelManager.getInstance().removeReparseListener(this);
    }

    /**
     * The error and warning lists are raw; each element is cast to EToolsException, so any other
     * element type throws ClassCastException. The task list and leftProjects are not used here.
     */
    public void reparsed(int buildKind, int leftProjects, IResource elem, List error, List warning, List task) {
        // Folders, projects, null resources and resources that are no longer accessible are
        // ignored, so only files get problems replaced.
        if (elem != null && elem.isAccessible() && elem instanceof IFile) {
            IProject prj = elem.getProject();
            if (prj == null) {
                return;
            }

            // it's important to verify again, if F65 is still active at the moment of the parsing
            if (!DVTPlugin.getDefault().collect().c(prj, "F65")) {
                return;
            }

            // remove the markers only if the current elem is IFile
            DVTProblemManager.getInstance().removeProblemsWithCategoryAndPath(prj, EProblemCategories.E_SYNTAX,
                    Utils.canonicPath(elem.getLocation()));
            // decide if elem is a top file or not
            boolean isNonTopFile = PropertiesManager.getSessionProperty(elem,
                    PropertyTypes.QN_IMPORTED_FILE) == null
                    && PropertiesManager.getSessionProperty(elem, PropertyTypes.QN_ACTIVE_TEST_FILE) == null
                    && PropertiesManager.getSessionProperty(elem, PropertyTypes.QN_TEST_FILE) == null;
            if (error != null && !error.isEmpty()) {
                for (Object obj : error) {
                    EToolsException syntaxError = (EToolsException)obj;

                    // ignore errors that have line -1234567890
                    if (syntaxError.getLine() == -1234567890) {
                        continue;
                    }

                    if (isNonTopFile) {
                        // The "_" prefix is written into the exception object itself, so code 12
                        // becomes "_12" for non-top files, and every later reader of that object
                        // sees the changed code.
                        syntaxError.errorCode = "_" + syntaxError.errorCode;
                    }

                    // The fourth argument is true only when the reparse comes from a full build
                    // (BUILD_KIND_BUILD); the fifth argument is false, while updateProblemsUI
                    // passes true.
                    DVTProblemManager.getInstance().reportProblem(
                            Bridge.from(prj, syntaxError, Utils.canonicPath(elem.getLocation()),
                                    (buildKind == DVTModelManager.BUILD_KIND_BUILD), false));

                }
            }
            if (warning != null && !warning.isEmpty()) {
                for (Object obj : warning) {
                    EToolsException syntaxWarning = (EToolsException)obj;

                    // ignore warnings that have line -1234567890
                    if (syntaxWarning.getLine() == -1234567890) {
                        continue;
                    }

                    if (isNonTopFile) {
                        // Warnings are handled exactly like errors: they are skipped on the same
                        // line value and get the same prefix and the same build flag.
                        syntaxWarning.errorCode = "_" + syntaxWarning.errorCode;
                    }

                    DVTProblemManager.getInstance().reportProblem(
                            Bridge.from(prj, syntaxWarning, Utils.canonicPath(elem.getLocation()),
                                    (buildKind == DVTModelManager.BUILD_KIND_BUILD), false));
                }
            }
            // The UI refresh runs even when both lists are empty, so removing problems alone still
            // updates the view; it uses the same build flag as the reports.
            DVTProblemsUiUpdaterRegistry.get(EProblemCategories.E_SYNTAX.getId()).update((IFile)elem,
                    (buildKind == DVTModelManager.BUILD_KIND_BUILD));
        }
    }

    /**
     * Reports a project-wide list of syntax errors and refreshes the view; SyntaxErrorsManager
     * reports each error by the file name stored in it.
     */
    public abstract void updateProblemsUI(IProject prj, List<EToolsException> syntaxErrors);
}
