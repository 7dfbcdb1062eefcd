/*
 * Search page for e editor text that plugs e-specific settings into the shared
 * AbstractTextSearchPage. It gives that page its plugin configuration, its help context id and a
 * persisted dialog-settings section of its own.
 */
package ro.evvono.edt.ui.search;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.search.AbstractTextSearchPage;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;

/**
 * Eclipse search page for editor text
 */
public class TextSearchPage extends AbstractTextSearchPage {

    /**
     * Key of this page's section inside EDTPlugin's dialog settings, so its saved search options
     * stay apart from other pages.
     */
    private static final String PAGE_NAME = "ro.evvono.edt.eSearchPage";

    /**
     * Help context id returned through getTextSearhPageHelp.
     */
    private static final String TEXT_SEARCH_PAGE = "ro.evvono.edt.help.search";

    @Override
    public void createControl(Composite parent) {
        // Adds nothing to the base control; all widgets come from AbstractTextSearchPage.
        super.createControl(parent);
        
    }

    @Override
    public IDialogSettings getDialogSettings() {
        IDialogSettings settings = EDTPlugin.getDefault().getDialogSettings();
        // The section is created the first time it is needed, so every later call returns the same
        // section and the saved values carry over between searches.
        IDialogSettings section = settings.getSection(PAGE_NAME);
        if (section == null)
            section= settings.addNewSection(PAGE_NAME);
        return section;
    }

    @Override
    public IEPluginConfig getPluginConfig() {
        return EPluginConfig.getInstance();
    }
    
    @Override
    public String getTextSearhPageHelp(){
    	return TEXT_SEARCH_PAGE;
    }
}
