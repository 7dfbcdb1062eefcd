/* Stand-in for the e base plug-in's Verification Hierarchy view history item. */
package ro.evvono.edt.base.model.reflection.views;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.actions.history.HistoryItem;

public class VHHistoryItem extends HistoryItem {

    public VHHistoryItem(LanguageKind language) {
        setLanguage(language);
    }
}
