package ro.evvono.edt.ui.editor.outline;

import ro.evvono.edt.base.ui.editor.outline.AbstractAccessLabelDecorator;

/**
 * This is access label decorator. It decorates a label based on the Access State.
 *
 */
public class AccessLabelDecorator extends AbstractAccessLabelDecorator {

  /**
   * ID of this element
   */
  public static final String ID = "ro.evvono.edt.AccessLabelDecorator";

}
