/*
 * Viewer configuration for the formatter preview. It keeps the e setup from its parent but turns
 * off hyperlink detection, hyperlink presentation, text hovers and indentation detection. Tab
 * width and insert-spaces change only through the two refresh methods, which pass the value to the
 * inherited setters, so the preview's indentation comes from their callers and not from the
 * document.
 */
package ro.evvono.edt.ui.preferences;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.source.ISourceViewer;

import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;
import ro.evvono.edt.core.EPluginConfig;

public class EPreviewSourceViewerConfiguration extends ESourceViewerConfiguration {

    public EPreviewSourceViewerConfiguration() {
        super(EPluginConfig.getInstance(), null);
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getHyperlinkDetectors(org.eclipse.jface.text.source.ISourceViewer)
     */
    @Override
    public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
        // A null array gives JFace no hyperlink detectors to install.
        return null;
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getHyperlinkPresenter(org.eclipse.jface.text.source.ISourceViewer)
     */
    @Override
    public IHyperlinkPresenter getHyperlinkPresenter(ISourceViewer sourceViewer) {
        return null;
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getTextHover(org.eclipse.jface.text.source.ISourceViewer, java.lang.String)
     */
    @Override
    public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
        // Null means no hover appears for any content type.
        return null;
    }

    /**
     * Empty, so the preview document's contents never reset the tab settings.
     */
    @Override
    public void detectIndentation() {}

    @Override
    public void detectIndentation(IDocument document) {}
    
    @Override
    public void refreshTabWidth(int tabWidth){
        setTabWidth(tabWidth);
    }
    
    @Override
    public void refreshInsertSpaces(boolean insertSpaces){
        setInsertSpaces(insertSpaces);
    }

    
}
