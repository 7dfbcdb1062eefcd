package ro.evvono.edt.ui.preferences;

import static org.mockito.Mockito.mockStatic;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.editors.text.EditorsUI;
import org.mockito.MockedStatic;

import ro.evvono.edt.core.EDTPlugin;

/**
 * The e plug-in with an in-memory preference store (also its combined store) holding the initializer's defaults;
 * EditorsUI's store is another in-memory store while the fixture is open.
 */
public class PreferencesFixture implements AutoCloseable {

    public final PreferenceStore fStore = new PreferenceStore();
    public final PreferenceStore fEditorsStore = new PreferenceStore();
    /**
     * A static mock is active only on the thread that opened it and must be closed; close() does
     * that.
     */
    private final MockedStatic<EditorsUI> fEditorsUI = mockStatic(EditorsUI.class);

    public PreferencesFixture() {
        fEditorsUI.when(EditorsUI::getPreferenceStore).thenReturn(fEditorsStore);
        // The instance is not kept here; the tests reach it through EDTPlugin.getDefault().
        new EDTPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return fStore;
            }

            @Override
            public IPreferenceStore getCombinedPreferenceStore() {
                return fStore;
            }

            @Override
            public void savePreferences() {
                // the in-memory store has no instance scope to flush
            }
        };
        // This runs after the plug-in is set up, so the defaults land in fStore.
        new PreferenceInitializer().initializeDefaultPreferences();
    }

    /** The first control of that class in the tree under control. */
    public static <T extends Control> T find(Control control, Class<T> type) {
        // The search is depth first and checks the control itself before its children. It gives
        // null when nothing matches.
        if (type.isInstance(control)) {
            return type.cast(control);
        }
        if (control instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        // This restores the real EditorsUI.getPreferenceStore(). It must run on the thread that
        // built the fixture.
        fEditorsUI.close();
    }
}
