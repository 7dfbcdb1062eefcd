/* Stand-in for the e base plug-in's outline rules: which e layers the outline shows and which can hold others. */
package ro.evvono.edt.base.ui.editor.lazy.outline;

import ro.evvono.edt.base.model.reflection.RfActionBlockLayer;
import ro.evvono.edt.base.model.reflection.RfArgLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfVarLayer;

public class EOutlineUtil {

    public static final EOutlineUtil INSTANCE = new EOutlineUtil();

    /** Declarations are outline elements; method-body blocks, local variables and arguments are not. */
    public boolean isOutlineElement(RfDefElement element) {
        return element != null && !element.isImplicit() && !(element instanceof RfActionBlockLayer) && !(element instanceof RfVarLayer)
                && !(element instanceof RfArgLayer);
    }

    public boolean isPossibleOutlineParent(RfDefElement element) {
        return element instanceof RfStructLayer;
    }
}
