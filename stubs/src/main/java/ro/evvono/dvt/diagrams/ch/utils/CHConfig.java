// Stand-in for the DVT platform's component diagram configuration: the language and the breadcrumb input the
// diagram is opened for.
package ro.evvono.dvt.diagrams.ch.utils;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;

public class CHConfig {
    private final LanguageKind fLanguageKind;
    private BreadcrumbInput fBreadcrumbInput;

    public CHConfig(Object parentConfig, LanguageKind languageKind) {
        fLanguageKind = languageKind;
    }

    public void setBreadcrumbInput(BreadcrumbInput breadcrumbInput) {
        fBreadcrumbInput = breadcrumbInput;
    }
}
