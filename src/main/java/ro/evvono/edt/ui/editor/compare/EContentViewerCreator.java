/*
 * Creates the compare editor's merge viewer for E sources. It is always an ETextMergeViewer under
 * the given parent, with code/comment section auto-detection turned on.
 */
package ro.evvono.edt.ui.editor.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

/**
 * E source viewer for the Compare Editor
 *
 */
public class EContentViewerCreator implements IViewerCreator {

  @Override
  public Viewer createViewer(Composite parent, CompareConfiguration configuration) {
    return new ETextMergeViewer(parent, configuration, true);
  }
}
