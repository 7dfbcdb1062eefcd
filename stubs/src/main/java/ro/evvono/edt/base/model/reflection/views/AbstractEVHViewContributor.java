/* Stand-in for the e base plug-in's base of the e contributor to the DVT Verification Hierarchy view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public abstract class AbstractEVHViewContributor extends AbstractEViewContributor {

    /** Whether a reflection element is of this contributor's language; null when the element is no reflection element. */
    protected Boolean adaptsToLanguageKind(Object adapted) {
        if (adapted instanceof IRfNamedElement) {
            return ((IRfNamedElement) adapted).getLanguageKind() == getLanguageKind();
        }
        return null;
    }

    public abstract void setVHBreadcrumbData(Object selectedWrapper, IProject project);

    public abstract boolean c(IProject project);
}
