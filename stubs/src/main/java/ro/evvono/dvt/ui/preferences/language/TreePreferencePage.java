/*
 * Stand-in for the DVT platform's tree preference page: a tree of categories and their words (TreeSymbol input,
 * set by the subclass in initGUI) with a field to add a word to the selected category and a button to remove the
 * selected word. The subclass loads and saves the tree.
 */
package ro.evvono.dvt.ui.preferences.language;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class TreePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    protected TreeViewer fTreeViewer;

    public static class TreeViewerContentProvider implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object inputElement) {
            return getChildren(inputElement);
        }

        @Override
        public Object[] getChildren(Object parentElement) {
            return ((TreeSymbol) parentElement).getChildren().toArray();
        }

        @Override
        public Object getParent(Object element) {
            return ((TreeSymbol) element).getParent();
        }

        @Override
        public boolean hasChildren(Object element) {
            return !((TreeSymbol) element).getChildren().isEmpty();
        }
    }

    protected abstract void initGUI();

    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        fTreeViewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        fTreeViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        fTreeViewer.setContentProvider(new TreeViewerContentProvider());
        fTreeViewer.setLabelProvider(new LabelProvider());
        Text word = new Text(composite, SWT.BORDER);
        word.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button add = new Button(composite, SWT.PUSH);
        add.setText("Add");
        add.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            TreeSymbol selected = (TreeSymbol) fTreeViewer.getStructuredSelection().getFirstElement();
            if (selected != null && word.getText().trim().length() > 0) {
                TreeSymbol category = selected.getParent() == fTreeViewer.getInput() ? selected : selected.getParent();
                new TreeSymbol(category, word.getText().trim());
                fTreeViewer.refresh();
                fTreeViewer.expandToLevel(category, 1);
            }
        }));
        Button remove = new Button(composite, SWT.PUSH);
        remove.setText("Remove");
        remove.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            IStructuredSelection selection = fTreeViewer.getStructuredSelection();
            TreeSymbol selected = (TreeSymbol) selection.getFirstElement();
            if (selected != null && selected.getParent() != fTreeViewer.getInput()) {
                selected.getParent().getChildren().remove(selected);
                fTreeViewer.refresh();
            }
        }));
        initGUI();
        return composite;
    }
}
