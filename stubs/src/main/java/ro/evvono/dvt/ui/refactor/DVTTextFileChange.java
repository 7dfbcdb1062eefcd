// Stand-in for the DVT platform's text file change of its refactorings: an LTK text file change.
package ro.evvono.dvt.ui.refactor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.core.refactoring.TextFileChange;

public class DVTTextFileChange extends TextFileChange {
    public DVTTextFileChange(String name, IFile file) {
        super(name, file);
    }
}
