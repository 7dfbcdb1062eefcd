/*
 * Stand-in for the DVT platform's base nature of the language natures: it puts DVT's builder (the DVTBuilder
 * stand-in) on the project, which runs the build contributors of the project's languages.
 */
package ro.evvono.dvt.core;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTNature implements IProjectNature {

    private IProject fProject;

    /** Puts DVT's builder on the project and makes its settings folder .dvt. */
    @Override
    public void configure() throws CoreException {
        addBuilder(fProject);
        if (fProject.getLocation() != null) {
            fProject.getLocation().append(".dvt").toFile().mkdirs();
        }
    }

    /** DVT's builder may still serve the project's other languages: it stays. */
    @Override
    public void deconfigure() throws CoreException {
    }

    @Override
    public IProject getProject() {
        return fProject;
    }

    @Override
    public void setProject(IProject project) {
        fProject = project;
    }

    /** A project built only by a language's old builder gets DVT's builder (it runs from the next build on). */
    public static void updateDeprecatedProject(IProject project) {
        try {
            addBuilder(project);
        } catch (CoreException e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }

    private static void addBuilder(IProject project) throws CoreException {
        IProjectDescription desc = project.getDescription();
        ICommand[] commands = desc.getBuildSpec();
        for (ICommand command : commands) {
            if (DVTBuilder.ID.equals(command.getBuilderName())) {
                return;
            }
        }
        ICommand command = desc.newCommand();
        command.setBuilderName(DVTBuilder.ID);
        ICommand[] newCommands = new ICommand[commands.length + 1];
        System.arraycopy(commands, 0, newCommands, 0, commands.length);
        newCommands[commands.length] = command;
        desc.setBuildSpec(newCommands);
        project.setDescription(desc, null);
    }
}
