/*
 * Project nature that ties e projects to the mixed-language reflection model and to EBuilder.
 * Configuring creates the project model before the DVT nature runs its own setup. Deconfiguring
 * strips EBuilder from the build spec, refreshes the model, tells build views a full build
 * happened and deletes the e syntax, name-checking and persistent task markers, then hands off to
 * the DVT nature.
 */
package ro.evvono.edt.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.core.DVTNature;
import ro.evvono.dvt.model.problems.EProblemCategories;
import ro.evvono.dvt.model.reflection.RfMixedLangManager;
import ro.evvono.dvt.ui.views.BuildEventManager;
import ro.evvono.edt.builders.EBuildContributor;
import ro.evvono.edt.builders.EBuilder;

/**
 * eTool provides a builder, the builder requires a nature.
 *
 */
public class ENature extends DVTNature {

    /**
     * The model is requested before super.configure so it already exists during the DVT nature
     * setup.
     */
    @Override
    public void configure() throws CoreException {
        // configure the model for the project
        RfMixedLangManager.getInstance().getRfMixedLangProject(getProject(), false);
        super.configure();
    }

    @Override
    public void deconfigure() throws CoreException {
        IProject project = getProject();
        IProjectDescription desc = getProject().getDescription();
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow
        // iterator.remove below.
        List<ICommand> commandsList = Arrays.asList(desc.getBuildSpec());
        List<ICommand> commands = new ArrayList<ICommand>(commandsList);

        for (Iterator<ICommand> iterator = commands.iterator(); iterator.hasNext();) {
            ICommand command = iterator.next();
            // Every entry with this builder name is removed, duplicates included.
            if (command.getBuilderName().equals(EBuilder.ID)) {
                iterator.remove();
            }
        }
        desc.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
        // Writing the description back is what drops the builder; a null monitor means no progress
        // is reported.
        project.setDescription(desc, null);
        // update Rf Model for the associated project
        RfMixedLangManager.getInstance().getRfMixedLangProject(getProject(), false);
        //notify Views associated with building that a full build took place
        BuildEventManager.getInstance().notifyFullBuild(project);
        //delete markers produced by this project
        EBuildContributor.deleteMarkersAndProperties(project, EProblemCategories.E_SYNTAX,
                EProblemCategories.E_NAME_CHECKING, "ro.evvono.edt.PersistentTaskMarker");

        // Runs last, after the e-specific cleanup.
        super.deconfigure();
    }
}
