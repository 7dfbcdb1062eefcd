/*
 * Modal dialog that asks for a name and an optional value for a '-define' option. As the user
 * types, modify listeners copy each text field into a field, and getDefineVariable later joins
 * them into "name" or "name=value". Read the result only after the dialog has run, because both
 * fields stay null until their text boxes are edited.
 */
package ro.evvono.edt.ui.properties.project;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Class used to declare the configuration for '-define' option
 */
public class EDefineDialog extends Dialog {

    /**
     * Latest Name text; it stays null until the Name box is first modified, and getDefineVariable
     * then returns null.
     */
    private String fDefineNameText;

    private String fDefineValueText;

    /**
     * Constructor
     */
    protected EDefineDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public void create() {
        super.create();
        // The title is set after super.create() because the shell exists only once create has run.
        getShell().setText("Define");
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        // The default GridLayout has one column, so each label sits above its text box.
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label title = new Label(composite, SWT.NONE);
        title.setText("Name:");

        final Text defineName = new Text(composite, SWT.BORDER);
        defineName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        defineName.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                fDefineNameText = defineName.getText();
            }
        });

        title = new Label(composite, SWT.NONE);
        title.setText("Value:");

        final Text defineValue = new Text(composite, SWT.BORDER);
        defineValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        defineValue.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                fDefineValueText = defineValue.getText();
            }
        });

        applyDialogFont(parent);
        // Dialog.createContents builds the dialog area and the button bar inside the given
        // composite, so the OK and Cancel buttons appear below the two fields.
        return super.createContents(composite);
    }

    /**
     * Constructs the '-define' argument
     * 
     * @return Complete variable name
     */
    protected String getDefineVariable() {
        if (fDefineNameText == null) {
            return null;
        }
        // A value made only of spaces counts as absent: name " FOO " with value " 1 " gives
        // "FOO=1", and with value "  " gives "FOO". A name cleared to empty gives "" or "=1", not
        // null.
        if (fDefineValueText != null && fDefineValueText.trim().length() != 0) {
            return fDefineNameText.trim() + "=" + fDefineValueText.trim();
        } else {
            return fDefineNameText.trim();
        }
    }
}
