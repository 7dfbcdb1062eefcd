/*
 * Stand-in for the DVT platform's spell-check dictionary of the task tags set in a preference store.
 */
package ro.evvono.dvt.ui.editor.spelling;

import org.eclipse.jface.preference.IPreferenceStore;

public class TaskTagDictionary {

    private final IPreferenceStore fStore;

    public TaskTagDictionary(IPreferenceStore store) {
        fStore = store;
    }
}
