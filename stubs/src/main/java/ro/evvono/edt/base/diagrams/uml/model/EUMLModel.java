/* Stand-in for the e base plug-in's UML model of e types (the host's UML diagrams draw it). */
package ro.evvono.edt.base.diagrams.uml.model;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.diagrams.uml.UMLDiagramConfiguration;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;
import ro.evvono.edt.base.core.IEPluginConfig;

public class EUMLModel extends UMLModel {

    public boolean publicAssociationsOnly;

    private final UMLDiagramConfiguration fConfiguration;
    private final IProject fProject;
    private final IEPluginConfig fPluginConfig;

    private EUMLModel(UMLDiagramConfiguration configuration, IProject project, IEPluginConfig pluginConfig) {
        fConfiguration = configuration;
        fProject = project;
        fPluginConfig = pluginConfig;
    }

    public static EUMLModel createModel(UMLDiagramConfiguration configuration, IProject project, IEPluginConfig pluginConfig) {
        return new EUMLModel(configuration, project, pluginConfig);
    }

    public IProject getProject() {
        return fProject;
    }

    public IEPluginConfig getPluginConfig() {
        return fPluginConfig;
    }
}
