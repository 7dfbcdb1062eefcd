/*
 * Stand-in for the e base plug-in's encrypted-file decorator: an e file of a project with the language's nature whose
 * text is not plain text (a NUL or another control character in its first 4 KB, as encrypted code has) gets the
 * suffix " [encrypted]". refresh(...) repaints the given elements.
 */
package ro.evvono.edt.base.ui.encrypted;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEncryptedLabelDecorator extends LabelProvider implements ILightweightLabelDecorator {

    public abstract IEPluginConfig getPluginConfig();

    @Override
    public void decorate(Object element, IDecoration decoration) {
        IFile file = Adapters.adapt(element, IFile.class);
        if (file != null && isEncrypted(file)) {
            decoration.addSuffix(" [encrypted]");
        }
    }

    public void refresh(Object[] elements) {
        fireLabelProviderChanged(new LabelProviderChangedEvent(this, elements));
    }

    private boolean isEncrypted(IFile file) {
        try {
            if (!file.isAccessible() || file.getLocation() == null || !"e".equals(file.getFileExtension())
                    || !file.getProject().hasNature(getPluginConfig().getNature())) {
                return false;
            }
        } catch (CoreException e) {
            return false;
        }
        byte[] head = new byte[4096];
        try (InputStream in = new FileInputStream(file.getLocation().toFile())) {
            int length = in.read(head);
            for (int i = 0; i < length; i++) {
                if (head[i] >= 0 && head[i] < ' ' && head[i] != '\t' && head[i] != '\n' && head[i] != '\r'
                        && head[i] != '\f') {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
