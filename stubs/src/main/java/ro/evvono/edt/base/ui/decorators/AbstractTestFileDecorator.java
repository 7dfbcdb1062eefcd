/*
 * Stand-in for the e base plug-in's test-file decorator: a file that the last build of a project with the language's
 * nature marked as a test file (see the project's compile settings) gets the suffix " [test]".
 */
package ro.evvono.edt.base.ui.decorators;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

import ro.evvono.dvt.resources.properties.PropertiesManager;
import ro.evvono.dvt.resources.properties.PropertyTypes;

public abstract class AbstractTestFileDecorator extends LabelProvider implements ILightweightLabelDecorator {

    public abstract String getNature();

    @Override
    public void decorate(Object element, IDecoration decoration) {
        IFile file = Adapters.adapt(element, IFile.class);
        try {
            if (file != null && file.isAccessible() && file.getProject().hasNature(getNature())
                    && PropertiesManager.getSessionProperty(file, PropertyTypes.QN_TEST_FILE) != null) {
                decoration.addSuffix(" [test]");
            }
        } catch (CoreException e) {
            // not decorated
        }
    }
}
