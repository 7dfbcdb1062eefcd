/*
 * Stand-in for the e base plug-in's references search: the whole-word occurrences of an element's name in the files
 * of a search scope (the base resolves each occurrence semantically; this one keeps the textual matches).
 */
package ro.evvono.edt.base.ui.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.text.FileTextSearchScope;
import org.eclipse.search.ui.text.Match;

import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.ui.search.text.FileSearchResult;

public class ReferenceSearchQuery implements ISearchQuery {

    private final IProject fProject;
    private final String fSearchType;
    private final RfNamedElement fElement;
    private final String fFullNameLabel;
    private final FileTextSearchScope fScope;
    private final FileSearchResult fResult = new FileSearchResult(this);

    public ReferenceSearchQuery(IEPluginConfig pluginConfig, IProject project, String searchType, RfNamedElement element, String fullNameLabel,
            boolean declarations, boolean references, boolean writes, FileTextSearchScope scope, int limitTo, boolean inWorkspace,
            int searchTypeConstant) {
        fProject = project;
        fSearchType = searchType;
        fElement = element;
        fFullNameLabel = fullNameLabel;
        fScope = scope;
    }

    @Override
    public IStatus run(IProgressMonitor monitor) {
        fResult.removeAll();
        Pattern word = Pattern.compile("\\b" + Pattern.quote(fElement.getName()) + "\\b");
        for (IResource root : fScope.getRoots()) {
            try {
                root.accept(proxy -> {
                    if (proxy.getType() == IResource.FILE && fScope.contains(proxy)) {
                        IFile file = (IFile) proxy.requestResource();
                        String content = DVTFileUtils.getInstance().readFileContent(file.getLocation().toFile());
                        Matcher matcher = word.matcher(content == null ? "" : content);
                        while (matcher.find()) {
                            fResult.addMatch(new Match(file, matcher.start(), matcher.end() - matcher.start()));
                        }
                    }
                    return !monitor.isCanceled();
                }, IResource.NONE);
            } catch (CoreException e) {
                return e.getStatus();
            }
        }
        return Status.OK_STATUS;
    }

    @Override
    public String getLabel() {
        return fSearchType + " references to '" + fFullNameLabel + "' in " + fProject.getName();
    }

    @Override
    public boolean canRerun() {
        return true;
    }

    @Override
    public boolean canRunInBackground() {
        return true;
    }

    @Override
    public ISearchResult getSearchResult() {
        return fResult;
    }
}
