/* Stand-in for the e base plug-in's text search result: matches grouped by file. */
package ro.evvono.edt.base.ui.search.text;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;

public class FileSearchResult extends AbstractTextSearchResult {

    private final ISearchQuery fQuery;

    public FileSearchResult(ISearchQuery query) {
        fQuery = query;
    }

    @Override
    public String getLabel() {
        return fQuery.getLabel() + " - " + getMatchCount() + " matches";
    }

    @Override
    public String getTooltip() {
        return getLabel();
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public ISearchQuery getQuery() {
        return fQuery;
    }

    @Override
    public IEditorMatchAdapter getEditorMatchAdapter() {
        return null;
    }

    @Override
    public IFileMatchAdapter getFileMatchAdapter() {
        return null;
    }

    public IFile[] getFiles() {
        return java.util.Arrays.stream(getElements()).filter(IFile.class::isInstance).toArray(IFile[]::new);
    }
}
