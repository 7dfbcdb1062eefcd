// Stand-in for the DVT platform's language-neutral reflection model: a parsed source file.
package ro.evvono.dvt.model.reflection;

import ro.evvono.dvt.LanguageKind;

public interface IRfFileDef {
    ParserPath getParserPath();

    LanguageKind getLanguageKind();

    Object getAdapter(Class<?> adapter);
}
