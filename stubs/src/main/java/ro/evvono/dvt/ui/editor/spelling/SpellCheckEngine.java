/*
 * Stand-in for the DVT platform's spell-check engine: keeps the dictionaries the language plug-ins register
 * (no spell checking runs in this build).
 */
package ro.evvono.dvt.ui.editor.spelling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpellCheckEngine {

    private static final SpellCheckEngine fInstance = new SpellCheckEngine();

    private final List<TaskTagDictionary> fDictionaries = new CopyOnWriteArrayList<>();

    public static SpellCheckEngine getInstance() {
        return fInstance;
    }

    public void registerDictionary(TaskTagDictionary dictionary) {
        fDictionaries.add(dictionary);
    }
}
