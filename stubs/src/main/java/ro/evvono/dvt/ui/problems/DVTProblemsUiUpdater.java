/*
 * Stand-in for the DVT platform's Problems-view updater of one category. DVT's own Problems view is not part of this
 * build: Eclipse's Problems view shows the markers the problem manager makes as soon as they exist, so these refreshes
 * have nothing left to do.
 */
package ro.evvono.dvt.ui.problems;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.problems.EProblemCategories;

public class DVTProblemsUiUpdater {

    private final EProblemCategories fCategory;

    public DVTProblemsUiUpdater(EProblemCategories category) {
        fCategory = category;
    }

    public EProblemCategories getCategory() {
        return fCategory;
    }

    public void update(IProject project) {
    }

    public void update(IFile file, boolean consoleDisplay) {
    }

    public void updateOutsideErrors(IProject project) {
    }

    public void scheduleObjectionsClear(IProject project) {
    }

    public void clean(IProject project) {
    }
}
