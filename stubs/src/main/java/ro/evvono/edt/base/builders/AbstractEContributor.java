/*
 * Stand-in for the e base plug-in's build contributor, which DVT's builder (the DVTBuilder stand-in) runs for a
 * project with the language's nature. Each build is a full one: it clears the markers and file properties, reads the
 * compile settings, marks the compiled and test files and has the language's model manager parse the files.
 * A clean build only clears.
 */
package ro.evvono.edt.base.builders;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.floatingwidgets.DVTFNotificationProvider;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.resources.properties.PropertiesManager;
import ro.evvono.dvt.resources.properties.PropertyTypes;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.views.BuildEventManager;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.AbstractEModelManager;
import ro.evvono.edt.base.model.CompilationUnitProperties;
import ro.evvono.edt.base.model.IEProject;

public abstract class AbstractEContributor {

    private IProject fProject;

    public abstract String getDisplayName();

    public abstract String getMonitorLabelPrefix();

    public abstract String getBuilderCallerName();

    public abstract LanguageKind getLanguageKind();

    public abstract IEPluginConfig getPluginConfig();

    public abstract DVTFNotificationProvider getFNotificationProvider();

    public abstract IRfSingleLangProject getIRfProject();

    /** Deletes the language's markers and the build's file properties from the project. */
    public abstract void deleteMarkersAndProperties(IProject project);

    public IProject getProject() {
        return fProject;
    }

    public void build(IProject project, int kind, IProgressMonitor monitor) {
        fProject = project;
        deleteMarkersAndProperties(project);
        if (kind == IncrementalProjectBuilder.CLEAN_BUILD) {
            getPluginConfig().getSemanticErrorManager().clean(project);
            return;
        }
        AbstractEModelManager modelManager = getPluginConfig().getModelManager();
        IEProject eProject = modelManager.getEModel().getEProject(project);
        if (eProject == null) {
            return;
        }
        if (monitor != null) {
            monitor.subTask(getMonitorLabelPrefix() + project.getName());
        }
        CompilationUnitProperties properties = eProject.getCompilationUnitProperties(true);
        for (IFile file : properties.getFilesToParse()) {
            PropertiesManager.setSessionProperty(file,
                    properties.isTestFile(file) ? PropertyTypes.QN_TEST_FILE : PropertyTypes.QN_IMPORTED_FILE, true);
        }
        try {
            modelManager.build(project, properties);
        } catch (RuntimeException e) {
            DVTLogger.INSTANCE.logError(getBuilderCallerName(), e);
        }
        BuildEventManager.getInstance().notifyFullBuild(project);
    }

    public static void deleteMarkersAndProperties(IProject project, EProblemCategories category1,
            EProblemCategories category2, String markerID) {
        if (!project.isAccessible()) {
            return;
        }
        try {
            project.deleteMarkers(category1.getMarkerType(), true, IResource.DEPTH_INFINITE);
            project.deleteMarkers(category2.getMarkerType(), true, IResource.DEPTH_INFINITE);
            project.deleteMarkers(markerID, true, IResource.DEPTH_INFINITE);
            project.accept(resource -> {
                for (PropertyTypes type : PropertyTypes.values()) {
                    PropertiesManager.setSessionProperty(resource, type, null);
                }
                return true;
            });
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }
}
