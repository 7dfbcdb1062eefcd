/*
 * Stand-in for the DVT platform's list preference page: a list of words (filled by the subclass in initGUI) with
 * a field to add a word and a button to remove the selected ones. The subclass loads and saves the list.
 */
package ro.evvono.dvt.ui.preferences.language;

import java.util.Arrays;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class ListPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    protected List keywordList;

    protected abstract void initGUI();

    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        keywordList = new List(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        keywordList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        Text word = new Text(composite, SWT.BORDER);
        word.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button add = new Button(composite, SWT.PUSH);
        add.setText("Add");
        add.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            String text = word.getText().trim();
            if (text.length() > 0 && !Arrays.asList(keywordList.getItems()).contains(text)) {
                keywordList.add(text);
            }
        }));
        Button remove = new Button(composite, SWT.PUSH);
        remove.setText("Remove");
        remove.addSelectionListener(
                SelectionListener.widgetSelectedAdapter(e -> keywordList.remove(keywordList.getSelectionIndices())));
        initGUI();
        return composite;
    }
}
