package ro.evvono.edt.ui.editor.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.swt.widgets.Composite;

import ro.evvono.dvt.model.reflection.IRfSingleLangProject;
import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;
import ro.evvono.dvt.ui.editor.compare.DVTTextMergeViewer;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.ui.editor.EFastPartitionScanner;
import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;

/**
 * E text merge viewer for the Compare Editor
 *
 */
public class ETextMergeViewer extends DVTTextMergeViewer {

  /**
   * Flag indicating the use of auto detect code section
   */
  private boolean fAutoDetectSection;

  /**
   * Creates a new text merge viewer under the given parent control. The viewer is initialized from the given
   * configuration object.
   *
   * @param parent the parent control
   * @param configuration the compare configuration object used to configure this viewer
   * @param autoDetectSection if true detects the blocks code/comment and puts a different style
   */
  public ETextMergeViewer(Composite parent, CompareConfiguration configuration, boolean autoDetectSection) {
    super(parent, configuration);
    // Kept for getDocumentPartitioner, which builds a new scanner with this flag on each call.
    fAutoDetectSection = autoDetectSection;
  }

  @Override
  protected DVTSourceViewerConfiguration createSourceViewerConfiguration() {
    return new ESourceViewerConfiguration(EPluginConfig.getInstance(), null);
  }

  @Override
  protected boolean hasInactiveCodeHighlight() {
    return true;
  }

  @Override
  protected IDocumentPartitioner getDocumentPartitioner() {

    EFastPartitionScanner scanner = new EFastPartitionScanner(EPluginConfig.getInstance(), fAutoDetectSection);
    // Content types this partitioner may report; any content type the scanner's tokens name has to
    // appear in this list.
    return new FastPartitioner(scanner, new String[] { IDocument.DEFAULT_CONTENT_TYPE,
            "__e_expansion",
            "__e_sl_comment",
            "__e_sv_ml_comment",
            "__e_ml_comment",
            "__e_string",
            IDocument.DEFAULT_CONTENT_TYPE,
            IDocument.DEFAULT_CONTENT_TYPE,
            "__e_sl_comment_in_expansion",
            "__e_string_in_code_replacement_in_expansion",
            "__e_string_in_code_section_in_expansion", });
  }

  @Override
  protected String getDocumentPartitioning() {
    // Name under which the partitioner is attached to the document; partition queries must use
    // this same name to see the E partitions.
    return "__e_partitioning";
  }

  @Override
  protected int getCompareViewerMaxLines() {
    // Read from the EDT plugin preferences on every call, so a changed limit applies without
    // recreating the viewer.
    return PrefConst.getCompareViewerMaxLines(EDTPlugin.getDefault());
  }

  @Override
  protected void addInactiveCodePositions(IRfSingleLangProject rfProject, IDocument document, IResource resource) {
    // Inactive code info only comes from the E project model; for any other project the document
    // gets no inactive positions.
    if (!(rfProject instanceof RfProject)) {
      return;
    }

    ((RfProject) rfProject).addInactiveCodeInfos(DVTFileUtils.getInstance().resource2parser(resource), document);
  }

  @Override
  protected IPreferenceStore getPreferenceStore() {
    return EPluginConfig.getInstance().getPlugin().getPreferenceStore();
  }

}
