// Stand-in for the DVT platform's compare merge viewer: an Eclipse text merge viewer whose source viewers use the
// language's source viewer configuration, partitioner and partitioning.
package ro.evvono.dvt.ui.editor.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;

public abstract class DVTTextMergeViewer extends TextMergeViewer {
    public DVTTextMergeViewer(Composite parent, CompareConfiguration configuration) {
        super(parent, configuration);
    }

    protected abstract DVTSourceViewerConfiguration createSourceViewerConfiguration();

    protected abstract boolean hasInactiveCodeHighlight();

    protected abstract int getCompareViewerMaxLines();

    protected abstract void addInactiveCodePositions(IRfSingleLangProject rfProject, IDocument document, IResource resource);

    protected abstract IPreferenceStore getPreferenceStore();

    @Override
    protected abstract IDocumentPartitioner getDocumentPartitioner();

    @Override
    protected abstract String getDocumentPartitioning();

    @Override
    protected void configureTextViewer(TextViewer textViewer) {
        if (textViewer instanceof SourceViewer) {
            ((SourceViewer) textViewer).configure(createSourceViewerConfiguration());
        }
    }
}
