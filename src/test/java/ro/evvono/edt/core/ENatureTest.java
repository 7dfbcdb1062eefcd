package ro.evvono.edt.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import ro.evvono.dvt.core.DVTBuilder;
import ro.evvono.edt.builders.EBuilder;

/** The e nature puts DVT's builder on the project and takes the e builder off. */
class ENatureTest {

    private final IProject fProject = mock(IProject.class);
    private final IProjectDescription fDescription = mock(IProjectDescription.class);
    private final ENature fNature = new ENature();

    /**
     * The description is stubbed before the nature gets the project.
     */
    ENatureTest() throws Exception {
        when(fProject.getDescription()).thenReturn(fDescription);
        fNature.setProject(fProject);
    }

    private static ICommand command(String builder) {
        ICommand command = mock(ICommand.class);
        when(command.getBuilderName()).thenReturn(builder);
        return command;
    }

    @Test
    void configurePutsTheBuilder() throws Exception {
        ICommand other = command("other.builder");
        // A bare mock; only the builder name set on it is checked.
        ICommand added = mock(ICommand.class);
        when(fDescription.getBuildSpec()).thenReturn(new ICommand[] { other });
        when(fDescription.newCommand()).thenReturn(added);

        fNature.configure();

        verify(added).setBuilderName(DVTBuilder.ID);
        // The new command goes after the existing ones; Mockito compares array arguments element
        // by element.
        verify(fDescription).setBuildSpec(new ICommand[] { other, added });
        verify(fProject).setDescription(fDescription, null);
    }

    @Test
    void deconfigureTakesTheBuilderOff() throws Exception {
        ICommand before = command("other.builder");
        ICommand eBuilder = command(EBuilder.ID);
        ICommand after = command(DVTBuilder.ID);
        // The e builder sits between two others, so the check shows both neighbours kept in order.
        when(fDescription.getBuildSpec()).thenReturn(new ICommand[] { before, eBuilder, after });

        fNature.deconfigure();

        ArgumentCaptor<ICommand[]> spec = ArgumentCaptor.forClass(ICommand[].class);
        verify(fDescription).setBuildSpec(spec.capture());
        assertArrayEquals(new ICommand[] { before, after }, spec.getValue());
        verify(fProject).setDescription(fDescription, null);
    }
}
