/* Stand-in for the DVT platform's view contributor contract: the language a contributor serves and which view elements it handles. */
package ro.evvono.dvt.ui.views;

import ro.evvono.dvt.LanguageKind;

public interface IDVTViewContributor {

    LanguageKind getLanguageKind();

    boolean adaptsTo(Object adapted);
}
