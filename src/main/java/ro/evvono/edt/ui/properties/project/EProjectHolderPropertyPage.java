/*
 * Property page with no controls of its own: it supplies a fixed description and message, and it
 * hides the Restore Defaults and Apply buttons.
 */
package ro.evvono.edt.ui.properties.project;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Empty property page to be able to modify properties of `e` projects
 */
public class EProjectHolderPropertyPage extends PropertyPage implements IWorkbenchPropertyPage {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return "Configure e Language Project Settings.";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        return "e Language Settings";
    }

    /**
     * Constructor
     */
    public EProjectHolderPropertyPage() {
        super();
        // This is called in the constructor because the page reads the flag when it builds its
        // button bar, which happens after construction.
        noDefaultAndApplyButton();
    }

    @Override
    protected Control createContents(Composite parent) {
        // Returning null means the page adds no content control of its own.
        return null;
    }
}
