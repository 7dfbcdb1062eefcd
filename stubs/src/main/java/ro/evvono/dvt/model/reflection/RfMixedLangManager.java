// Stand-in for the DVT platform's language-neutral reflection model: the per-project reflection models of all languages.
// Each language's Rf manager registers itself with its nature id; a project's mixed model asks them.
package ro.evvono.dvt.model.reflection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.resources.IProject;

public class RfMixedLangManager {
    private static final RfMixedLangManager fInstance = new RfMixedLangManager();

    private final Map<String, Function<IProject, IRfSingleLangProject>> fProviders = new LinkedHashMap<>();

    public static RfMixedLangManager getInstance() {
        return fInstance;
    }

    public synchronized void register(String natureId, Function<IProject, IRfSingleLangProject> provider) {
        fProviders.put(natureId, provider);
    }

    public synchronized IRfSingleLangProject getRfSingleLangProject(IProject project, String natureId, boolean restore) {
        Function<IProject, IRfSingleLangProject> provider = fProviders.get(natureId);
        return provider == null || project == null ? null : provider.apply(project);
    }

    public RfMixedLangProject getRfMixedLangProject(IProject project, boolean restore) {
        return project == null ? null : new RfMixedLangProject(project);
    }
}
