/*
 * Stand-in for the DVT platform's overlay preference store: a working copy of some keys of a parent store that a
 * preference page edits; propagate() writes it back, loadDefaults() resets it, start() follows the parent's changes.
 */
package ro.evvono.dvt.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

public class OverlayPreferenceStore extends PreferenceStore {

    public static final String BOOLEAN = "boolean";

    public static final String STRING = "string";

    public static class OverlayKey {
        final String fType;
        final String fKey;

        public OverlayKey(String type, String key) {
            fType = type;
            fKey = key;
        }
    }

    private final IPreferenceStore fParent;

    private final OverlayKey[] fKeys;

    private final IPropertyChangeListener fParentListener;

    public OverlayPreferenceStore(IPreferenceStore parent, OverlayKey[] keys) {
        fParent = parent;
        fKeys = keys;
        fParentListener = event -> {
            for (OverlayKey key : keys) {
                if (key.fKey.equals(event.getProperty())) {
                    copyFromParent(key);
                }
            }
        };
    }

    private void copyFromParent(OverlayKey key) {
        if (BOOLEAN.equals(key.fType)) {
            setDefault(key.fKey, fParent.getDefaultBoolean(key.fKey));
            setValue(key.fKey, fParent.getBoolean(key.fKey));
        } else {
            setDefault(key.fKey, fParent.getDefaultString(key.fKey));
            setValue(key.fKey, fParent.getString(key.fKey));
        }
    }

    @Override
    public void load() {
        for (OverlayKey key : fKeys) {
            copyFromParent(key);
        }
    }

    public void loadDefaults() {
        for (OverlayKey key : fKeys) {
            setToDefault(key.fKey);
        }
    }

    public void propagate() {
        for (OverlayKey key : fKeys) {
            if (BOOLEAN.equals(key.fType)) {
                fParent.setValue(key.fKey, getBoolean(key.fKey));
            } else {
                fParent.setValue(key.fKey, getString(key.fKey));
            }
        }
    }

    public void start() {
        fParent.addPropertyChangeListener(fParentListener);
    }

    public void stop() {
        fParent.removePropertyChangeListener(fParentListener);
    }
}
