package ro.evvono.edt.ui.editor.outline;

import ro.evvono.edt.base.ui.editor.outline.AbstractOverlayLabelDecorator;

/**
 * This is overlay label decorator. It decorates a label based on the Overlay State.
 *
 */
public class OverlayLabelDecorator extends AbstractOverlayLabelDecorator {

  /**
   * ID of this element
   */
  public static final String ID = "ro.evvono.edt.LayerLabelDecorator";
}
