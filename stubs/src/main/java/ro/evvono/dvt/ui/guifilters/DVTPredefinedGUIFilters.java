/* Stand-in for the DVT platform's predefined GUI filters: the files of the UVM-e library. */
package ro.evvono.dvt.ui.guifilters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

import ro.evvono.dvt.LanguageKind;

public class DVTPredefinedGUIFilters {

    /** The files of the UVM-e library. */
    private static final String UVM_LIBRARY_FILES = "*/uvm_lib/*";

    public static List<GUIFilter> getXVMFilter() {
        List<GUIFilter> result = new ArrayList<>();
        result.add(new GUIFilter(UVM_LIBRARY_FILES));
        return result;
    }

    public static GUIFilter[] getPredefinedUVMBrowserMembersModeFilter() {
        return new GUIFilter[] { new GUIFilter(UVM_LIBRARY_FILES) };
    }

    public static void putOutlinePredefinedGUIFilter(LanguageKind language, IPreferenceStore store) {
        store.setDefault("outline.gui_filters." + language, "");
    }
}
