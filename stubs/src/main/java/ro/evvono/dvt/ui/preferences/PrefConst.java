/* Stand-in for the DVT platform's preference accessors (the DVT preference store). */
package ro.evvono.dvt.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

import ro.evvono.dvt.DVTPlugin;

public class PrefConst {

    public static final String TH_VIEW_SHOW_SUPERTYPE = "th_view.show_supertype";
    public static final String TH_VIEW_SHOW_SUBTYPE = "th_view.show_subtype";
    public static final String UVM_BROWSER_GROUP_BY_PACKAGE = "uvm_browser.group_by_package";
    public static final String UVM_BROWSER_PREPEND_PACKAGE = "uvm_browser.prepend_package";
    public static final String UVM_BROWSER_SHOW_ALL_INHERITED = "uvm_browser.show_all_inherited";
    public static final String UVM_BROWSER_SHOW_ONLY_PUBLIC = "uvm_browser.show_only_public";
    public static final String UVM_BROWSER_SHOW_PREDEFINED = "uvm_browser.show_predefined";
    public static final String UVM_BROWSER_SHOW_UVM_MEMBERS = "uvm_browser.show_uvm_members";
    public static final String UVM_BROWSER_SORT_BY_CATEGORY = "uvm_browser.sort_by_category";

    private static IPreferenceStore store() {
        IPreferenceStore store = DVTPlugin.getDefault().getPreferenceStore();
        store.setDefault(TH_VIEW_SHOW_SUPERTYPE, true);
        store.setDefault(TH_VIEW_SHOW_SUBTYPE, true);
        store.setDefault(UVM_BROWSER_SHOW_ALL_INHERITED, true);
        return store;
    }

    public static boolean getTHViewShowSupertype() {
        return store().getBoolean(TH_VIEW_SHOW_SUPERTYPE);
    }

    public static boolean getTHViewShowSubtype() {
        return store().getBoolean(TH_VIEW_SHOW_SUBTYPE);
    }

    public static boolean getUVMBrowserViewGroupByPackage() {
        return store().getBoolean(UVM_BROWSER_GROUP_BY_PACKAGE);
    }

    public static boolean getUVMBrowserViewPrependPackage() {
        return store().getBoolean(UVM_BROWSER_PREPEND_PACKAGE);
    }

    public static boolean getUVMBrowserViewShowAllInherited() {
        return store().getBoolean(UVM_BROWSER_SHOW_ALL_INHERITED);
    }

    public static boolean getUVMBrowserViewShowOnlyPublic() {
        return store().getBoolean(UVM_BROWSER_SHOW_ONLY_PUBLIC);
    }

    public static boolean getUVMBrowserViewShowPredefined() {
        return store().getBoolean(UVM_BROWSER_SHOW_PREDEFINED);
    }

    public static boolean getUVMBrowserViewShowUVMMembers() {
        return store().getBoolean(UVM_BROWSER_SHOW_UVM_MEMBERS);
    }

    public static boolean getUVMBrowserViewSortByCategory() {
        return store().getBoolean(UVM_BROWSER_SORT_BY_CATEGORY);
    }
}
