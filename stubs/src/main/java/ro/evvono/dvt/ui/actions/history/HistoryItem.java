/* Stand-in for the DVT platform's view history item: what a view shows, for which language. */
package ro.evvono.dvt.ui.actions.history;

import ro.evvono.dvt.LanguageKind;

public class HistoryItem {

    protected LanguageKind fLanguage;

    public LanguageKind getLanguage() {
        return fLanguage;
    }

    public void setLanguage(LanguageKind language) {
        fLanguage = language;
    }
}
