// Stand-in for the DVT platform's scope breadcrumb configuration: the file and the scope at the cursor.
package ro.evvono.dvt.ui.editor.scopebreadcrumb;

import org.eclipse.core.resources.IFile;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbConfiguration;

public class ScopeBreadcrumbConfiguration extends AbstractBreadcrumbConfiguration {
    private final IFile fFile;
    private final IRfBreadcrumbElement fElement;

    public ScopeBreadcrumbConfiguration(IFile file, IRfBreadcrumbElement element) {
        fFile = file;
        fElement = element;
    }

    public IFile getFile() {
        return fFile;
    }

    public IRfBreadcrumbElement getElement() {
        return fElement;
    }
}
