package ro.evvono.edt.ui.preferences.language;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import ro.evvono.edt.ui.preferences.PreferencesFixture;

/** A list page and a tree page on a real Display (DISPLAY must be set) save on OK and restore the defaults. */
class LanguagePagesTest {

    @Test
    void listPageSavesAndRestoresTheUnits() {
        Shell shell = new Shell(Display.getDefault());
        try (PreferencesFixture fixture = new PreferencesFixture()) {
            PredefUnitsPage page = new PredefUnitsPage();
            // No workbench is passed.
            page.init(null);
            page.createControl(shell);
            List list = PreferencesFixture.find(page.getControl(), List.class);
            assertEquals("hr", list.getItem(0));
            // "ks" goes to the end and "hr" leaves the front, so the saved order is the list's
            // order.
            list.add("ks");
            list.remove(0);
            page.performOk();
            // List entries are joined by ';' with none after the last.
            assertEquals("min;sec;ms;us;ns;ps;fs;ks", fixture.fStore.getString("e.language.units"));
            // This resets the widget only. The store changes on the next performOk.
            page.performDefaults();
            assertArrayEquals(fixture.fStore.getDefaultString("e.language.units").split(";"), list.getItems());
            page.performOk();
            assertEquals(fixture.fStore.getDefaultString("e.language.units"), fixture.fStore.getString("e.language.units"));
        } finally {
            shell.dispose();
        }
    }

    @Test
    void treePageAddsAKeywordSavesAndRestores() {
        Shell shell = new Shell(Display.getDefault());
        try (PreferencesFixture fixture = new PreferencesFixture()) {
            KeywordsPreferencePage page = new KeywordsPreferencePage();
            page.init(null);
            page.createControl(shell);
            Tree tree = PreferencesFixture.find(page.getControl(), Tree.class);
            // The seventh group of the tree is "types", which is empty by default.
            TreeItem types = tree.getItem(6);
            assertEquals("types", types.getText());
            tree.setSelection(types);
            // The first Text and the first Button under the page are taken as the word field and
            // its add button.
            PreferencesFixture.find(page.getControl(), Text.class).setText("signal_t");
            PreferencesFixture.find(page.getControl(), Button.class).notifyListeners(SWT.Selection, null);
            page.performOk();
            // Here every keyword is followed by ';'.
            assertEquals("signal_t;", fixture.fStore.getString("e.language.keywords.types"));
            page.performDefaults();
            page.performOk();
            // An empty group is saved as a lone ';', not as an empty string.
            assertEquals(";", fixture.fStore.getString("e.language.keywords.types"));
            // The defaults also drop the added keyword from the tree.
            assertEquals(0, tree.getItem(6).getItemCount());
        } finally {
            shell.dispose();
        }
    }
}
