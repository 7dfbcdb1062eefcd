/* Stand-in for the DVT platform's model: a source file of one language. */
package ro.evvono.dvt.model;

import ro.evvono.dvt.LanguageKind;

public interface IDVTFile {

    LanguageKind getLanguageKind();
}
