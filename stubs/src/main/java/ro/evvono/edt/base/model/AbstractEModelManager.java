/*
 * Stand-in for the e base plug-in's model manager: a build hands it the files to parse; its build listeners (the Rf
 * managers) parse them into their models, then it tells the reparse listeners file by file (with that file's syntax
 * errors and tasks), reports the errors of files outside the build, and hands the semantic errors over.
 */
package ro.evvono.edt.base.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.DVTModelManager;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.semantic.ISemanticErrorsManager;
import ro.evvono.etools.eparser.EToolsException;

public abstract class AbstractEModelManager extends DVTModelManager {

    private final List<AbstractRfManager> fBuildListeners = new CopyOnWriteArrayList<AbstractRfManager>();

    public abstract IEModel getEModel();

    public abstract AbstractRfManager getRfManager();

    protected abstract void reportOutsideErrors(IProject project, List<EToolsException> notReportedSyntaxErrors);

    public void addBuildListener(AbstractRfManager listener) {
        fBuildListeners.add(listener);
    }

    /** Parses the files of the settings (in order) into the models of the build listeners and tells the listeners. */
    public void build(IProject project, CompilationUnitProperties properties) {
        List<IFile> files = properties.getFilesToParse();
        List<EToolsException> syntaxErrors = new ArrayList<EToolsException>();
        List<EToolsException> tasks = new ArrayList<EToolsException>();
        RfProject rfProject = null;
        for (AbstractRfManager listener : fBuildListeners) {
            rfProject = listener.build(project, files, syntaxErrors);
            rfProject.setTestFiles(properties.testFiles());
            tasks.addAll(rfProject.getTasks());
        }
        for (IFile file : files) {
            if (file.getLocation() != null) {
                String path = file.getLocation().toOSString();
                fireReparsed(BUILD_KIND_BUILD, 0, file, takeOfFile(syntaxErrors, path), new ArrayList<EToolsException>(),
                        takeOfFile(tasks, path));
            }
        }
        if (!syntaxErrors.isEmpty()) {
            reportOutsideErrors(project, syntaxErrors);
        }
        if (rfProject != null) {
            ISemanticErrorsManager semanticErrorsManager = getRfManager().getPluginConfig().getSemanticErrorManager();
            semanticErrorsManager.clean(project);
            semanticErrorsManager.reparsed(project, rfProject.getSemanticErrors(), true);
        }
    }

    /** Removes from the list and returns those of the file at that path. */
    private static List<EToolsException> takeOfFile(List<EToolsException> list, String path) {
        List<EToolsException> ofFile = new ArrayList<EToolsException>();
        for (EToolsException exception : list) {
            if (path.equals(exception.getFilename())) {
                ofFile.add(exception);
            }
        }
        list.removeAll(ofFile);
        return ofFile;
    }
}
