/*
 * Text file change for e sources that reports the text type "e". When the refactoring preview asks
 * for a change node, it supplies an ETextEditChangeNode, which casts back to this class to get the
 * file.
 */
package ro.evvono.edt.ui.refactor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;

import ro.evvono.dvt.ui.refactor.DVTTextFileChange;

public class ETextFileChange extends DVTTextFileChange {

    private static final String TEXT_TYPE = "e";

    /**
     * Constructor
     * 
     * @param name
     * @param file
     */
    public ETextFileChange(String name, IFile file) {
        super(name, file);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Each request for a TextEditChangeNode returns a new ETextEditChangeNode wrapping this
        // change; the superclass handles all other adapter types.
        if (adapter == TextEditChangeNode.class) {
            return new ETextEditChangeNode(this);
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getTextType() {
        return TEXT_TYPE;
    }
}
