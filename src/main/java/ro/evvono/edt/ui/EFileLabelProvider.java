/*
 * Changes workbench labels for files and folders. Every file gets the e module image, or its
 * linked variant when any ancestor folder below the project is a linked resource. Files and
 * folders are labelled with their project-relative path in the operating system's separator form.
 * Other elements keep the inherited image and text.
 */
package ro.evvono.edt.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchLabelProvider;

import ro.evvono.dvt.ui.DVTImages;

public class EFileLabelProvider extends WorkbenchLabelProvider {

	@Override
	protected ImageDescriptor decorateImage(ImageDescriptor input, Object element) {
		if (element instanceof IFile) {
			IFile file = (IFile) element;
			
			if (file != null) {
				IContainer parent = file.getParent();
				
				// a file under a linked folder gets the linked module image
				while (parent != null && !(parent instanceof IProject)) {
					if (parent.isLinked()) {
						return DVTImages.DESC_E_MODULE_LINKED;
					}
					
					parent = parent.getParent();
				}
			}

			// Reached when no ancestor below the project is linked; the inherited image is
			// discarded for every file.
			return DVTImages.DESC_E_MODULE;
		}
		
		return input;
	}
	
	@Override
	protected String decorateText(String input, Object element) {
		if (element instanceof IFile) {
			return ((IFile) element).getProjectRelativePath().toOSString();
		}
		
		if (element instanceof IFolder) {
			return ((IFolder) element).getProjectRelativePath().toOSString();
		}
		
		return input;
	}
	
}
