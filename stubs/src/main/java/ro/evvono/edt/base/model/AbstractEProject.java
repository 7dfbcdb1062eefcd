/* Stand-in for the e base plug-in's model: an e project; its compile settings come from the project's settings file. */
package ro.evvono.edt.base.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.model.floatingwidgets.DVTFNotificationProvider;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEProject implements IEProject {

    private final IProject fProject;

    private volatile CompilationUnitProperties fProperties;

    public AbstractEProject(IProject project) {
        fProject = project;
    }

    @Override
    public IProject getProject() {
        return fProject;
    }

    @Override
    public CompilationUnitProperties getCompilationUnitProperties(boolean reload) {
        if (reload || fProperties == null) {
            fProperties = CompilationUnitProperties.read(fProject);
        }
        return fProperties;
    }

    public abstract String getTopPathPrefix();

    public abstract AbstractUIPlugin getPlugin();

    public abstract IEPluginConfig getPluginConfig();

    public abstract DVTFNotificationProvider getFNotificationProvider();

    public abstract boolean isParserInterrupted();
}
