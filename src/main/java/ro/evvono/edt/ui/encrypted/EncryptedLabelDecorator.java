package ro.evvono.edt.ui.encrypted;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.encrypted.AbstractEncryptedLabelDecorator;
import ro.evvono.edt.core.EPluginConfig;

/**
 * Overlay decorator on resources names that contain encrypted files. Shows in the navigation views and the editor
 * for encrypted files.
 *
 */
public class EncryptedLabelDecorator extends AbstractEncryptedLabelDecorator {

  /**
   * ID of this element
   */
  public static final String ID = "ro.evvono.edt.EncryptedLabelDecorator";

  @Override
  public IEPluginConfig getPluginConfig() {
    // Supplies the E plugin config to the shared base decorator.
    return EPluginConfig.getInstance();
  }

}
