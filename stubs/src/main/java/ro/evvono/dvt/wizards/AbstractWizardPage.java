// Stand-in for the DVT platform's base wizard page: a plain JFace wizard page.
package ro.evvono.dvt.wizards;

import org.eclipse.jface.wizard.WizardPage;

public abstract class AbstractWizardPage extends WizardPage {

    protected AbstractWizardPage(String pageName) {
        super(pageName);
    }
}
