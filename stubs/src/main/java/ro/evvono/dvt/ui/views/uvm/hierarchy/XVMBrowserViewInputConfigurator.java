/* Stand-in for the DVT platform's UVM/XVM Browser view request: project, selected component, search matchers, update job. */
package ro.evvono.dvt.ui.views.uvm.hierarchy;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.UpdateJob;
import ro.evvono.dvt.utils.StringMatcher;

public class XVMBrowserViewInputConfigurator {

    private final IProject fProject;
    private final IDVTElementWrapper fElement;
    private final StringMatcher fComponentsStringMatcher;
    private final StringMatcher fMembersStringMatcher;
    private final boolean fUpdateOnlyMembers;
    private final boolean fShowLanguageNameAsRootElement;
    private final UpdateJob fUpdateJob;

    public XVMBrowserViewInputConfigurator(IProject project, IDVTElementWrapper element, StringMatcher componentsStringMatcher,
            StringMatcher membersStringMatcher, boolean updateOnlyMembers, boolean showLanguageNameAsRootElement, UpdateJob updateJob) {
        fProject = project;
        fElement = element;
        fComponentsStringMatcher = componentsStringMatcher;
        fMembersStringMatcher = membersStringMatcher;
        fUpdateOnlyMembers = updateOnlyMembers;
        fShowLanguageNameAsRootElement = showLanguageNameAsRootElement;
        fUpdateJob = updateJob;
    }

    public IProject getProject() {
        return fProject;
    }

    public IDVTElementWrapper getElement() {
        return fElement;
    }

    public StringMatcher getComponentsStringMatcher() {
        return fComponentsStringMatcher;
    }

    public StringMatcher getMembersStringMatcher() {
        return fMembersStringMatcher;
    }

    public boolean getUpdateOnlyMembers() {
        return fUpdateOnlyMembers;
    }

    public boolean isShowLanguageNameAsRootElement() {
        return fShowLanguageNameAsRootElement;
    }

    public UpdateJob getUpdateJob() {
        return fUpdateJob;
    }
}
