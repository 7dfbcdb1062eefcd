// Stand-in for the e base plug-in's Rf model of e code: the manager of the e models, one RfProject per project.
// The build driver (AbstractEModelManager.build) hands it the files to parse; it registers with the mixed-language
// manager so that the DVT views find the e model.
package ro.evvono.edt.base.model.reflection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.reflection.RfMixedLangManager;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.etools.eparser.EParser;
import ro.evvono.etools.eparser.EToolsException;

public abstract class AbstractRfManager {
    private final Map<IProject, RfProject> fProjects = new ConcurrentHashMap<>();

    protected void init() {
        RfMixedLangManager.getInstance().register(LanguageKind.E.NATURE_ID, this::getRfProject);
    }

    /** the directory name of the saved model (the stand-in keeps the model in memory only) */
    public abstract String getRFDMDirName();

    public abstract IEPluginConfig getPluginConfig();

    /** the model of the project, null before its first build */
    public RfProject getRfProject(IProject project) {
        return project == null ? null : fProjects.get(project);
    }

    public RfProject getRfProjectWithoutRestore(IProject project) {
        return getRfProject(project);
    }

    /**
     * Parses the files, in this order, into a fresh model of the project, which then answers getRfProject; the
     * syntax errors found are added to syntaxErrors.
     */
    public RfProject build(IProject project, List<IFile> files, List<EToolsException> syntaxErrors) {
        long start = System.currentTimeMillis();
        RfProject rfProject = new RfProject(project);
        rfProject.setPluginConfig(getPluginConfig());
        new EParser(rfProject).parse(files, syntaxErrors);
        rfProject.setLastFullBuildDuration(System.currentTimeMillis() - start);
        fProjects.put(project, rfProject);
        return rfProject;
    }

    /** forgets the model of the project */
    public void clean(IProject project) {
        fProjects.remove(project);
    }
}
