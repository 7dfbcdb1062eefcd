/* Stand-in for the DVT platform's floating notifications of a language (not shown here): knows its model manager. */
package ro.evvono.dvt.model.floatingwidgets;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.model.DVTModelManager;

public abstract class DVTFNotificationProvider {

    protected abstract DVTModelManager getModelManager();

    protected abstract LanguageKind getLanguageKind();
}
