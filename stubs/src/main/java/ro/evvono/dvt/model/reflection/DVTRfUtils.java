// Stand-in for the DVT platform's language-neutral reflection model: reflection helpers of the platform (go to declaration).
package ro.evvono.dvt.model.reflection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

import ro.evvono.dvt.utils.DVTFileUtils;

public class DVTRfUtils {
    public static void goToDeclaration(IRfNamedElement element, boolean activate) {
        IRfDefElement declaration = element == null ? null : element.getDeclaration();
        if (declaration == null)
            return;
        Object file = declaration.getDefFile() == null ? null : declaration.getDefFile().getAdapter(IResource.class);
        if (file instanceof IFile)
            DVTFileUtils.getInstance().openEditor((IFile) file, declaration.getStartLine(), element.getName(), activate,
                    element.getLanguageKind().EDITOR_ID);
    }
}
