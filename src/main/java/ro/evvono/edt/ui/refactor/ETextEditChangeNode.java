package ro.evvono.edt.ui.refactor;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ltk.core.refactoring.TextEditBasedChange;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.ui.DVTImages;

/**
 * Custom implementation of e's TextEditChangeNode, shows the e module image
 * and marks read-only files.
 */
public class ETextEditChangeNode extends TextEditChangeNode {

    /**
     * Constructor
     * 
     * @param change
     */
    public ETextEditChangeNode(TextEditBasedChange change) {
        super(change);
    }

    /**
     * Gets the text associated with the file change
     */
    @Override
    public String getText() {

        String suffix = "";

        if (DVTPlugin.getDefault().getPreferenceStore().getBoolean("showReadOnlyDecorators")) {
            // The cast relies on this node wrapping an ETextFileChange, as
            // ETextFileChange.getAdapter creates it.
            IFile file = ((ETextFileChange)getTextEditBasedChange()).getFile();
            File ioFile = file.getLocation().toFile();

            // Writability is checked on the file system, not in the workspace. The configured
            // decorator is appended after a space.
            if (!ioFile.canWrite()) {
                suffix = " " + DVTPlugin.getDefault().getPreferenceStore().getString("readOnlyDecorator");
            }
        }

        // The label is the workspace full path, with OS separators, plus any read-only suffix.
        return ((ETextFileChange)getTextEditBasedChange()).getFile().getFullPath().toOSString() + suffix;
    }

    /**
     * Gets the image descriptor for the e source file type icon
     */
    @Override
    public ImageDescriptor getImageDescriptor() {
        return DVTImages.DESC_E_MODULE;
    }

}
