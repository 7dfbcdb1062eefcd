// Stand-in for the e base plug-in's text search page: searches a text in the language's source files (the file
// extensions of the plug-in's <pluginId>.ESource content type) of the scope chosen in the Search dialog, through
// the platform's text search.
package ro.evvono.edt.base.ui.search;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search.ui.text.FileTextSearchScope;
import org.eclipse.search.ui.text.TextSearchQueryProvider;
import org.eclipse.search.ui.text.TextSearchQueryProvider.TextSearchInput;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractTextSearchPage extends DialogPage implements ISearchPage {
    private ISearchPageContainer fContainer;
    private Text fPattern;
    private Button fCaseSensitive;

    public abstract IEPluginConfig getPluginConfig();

    public abstract String getTextSearhPageHelp();

    public abstract IDialogSettings getDialogSettings();

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        new Label(composite, SWT.NONE).setText("Containing text:");
        fPattern = new Text(composite, SWT.BORDER);
        fPattern.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fCaseSensitive = new Button(composite, SWT.CHECK);
        fCaseSensitive.setText("Case sensitive");
        IDialogSettings settings = getDialogSettings();
        if (settings.get("pattern") != null) {
            fPattern.setText(settings.get("pattern"));
        }
        fCaseSensitive.setSelection(settings.getBoolean("caseSensitive"));
        setControl(composite);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, getTextSearhPageHelp());
    }

    @Override
    public void setContainer(ISearchPageContainer container) {
        fContainer = container;
    }

    @Override
    public boolean performAction() {
        final String pattern = fPattern.getText();
        final boolean caseSensitive = fCaseSensitive.getSelection();
        getDialogSettings().put("pattern", pattern);
        getDialogSettings().put("caseSensitive", caseSensitive);
        List<String> namePatterns = new ArrayList<String>();
        for (String extension : DVTFileUtils.getInstance()
                .getExtensionsForContentType(getPluginConfig().getPluginID() + ".ESource", false)) {
            namePatterns.add("*." + extension);
        }
        String[] fileNamePatterns = namePatterns.toArray(new String[namePatterns.size()]);
        final FileTextSearchScope scope;
        if (fContainer.getSelectedScope() == ISearchPageContainer.SELECTED_PROJECTS_SCOPE) {
            List<IResource> projects = new ArrayList<IResource>();
            for (String name : fContainer.getSelectedProjectNames()) {
                projects.add(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
            }
            scope = FileTextSearchScope.newSearchScope(projects.toArray(new IResource[projects.size()]),
                    fileNamePatterns, false);
        } else if (fContainer.getSelectedScope() == ISearchPageContainer.WORKING_SET_SCOPE) {
            scope = FileTextSearchScope.newSearchScope(fContainer.getSelectedWorkingSets(), fileNamePatterns, false);
        } else {
            scope = FileTextSearchScope.newWorkspaceScope(fileNamePatterns, false);
        }
        try {
            NewSearchUI.runQueryInBackground(TextSearchQueryProvider.getPreferred().createQuery(new TextSearchInput() {
                @Override
                public String getSearchText() {
                    return pattern;
                }

                @Override
                public boolean isCaseSensitiveSearch() {
                    return caseSensitive;
                }

                @Override
                public boolean isRegExSearch() {
                    return false;
                }

                @Override
                public FileTextSearchScope getScope() {
                    return scope;
                }
            }));
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
            return false;
        }
        return true;
    }
}
