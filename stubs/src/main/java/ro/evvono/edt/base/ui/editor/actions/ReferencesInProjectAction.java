/* Stand-in for the e base plug-in's references search action: the search kind of an element. */
package ro.evvono.edt.base.ui.editor.actions;

import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfType;

public class ReferencesInProjectAction {

    public static final int SEARCH_TYPE = 0, SEARCH_FIELD = 1, SEARCH_METHOD = 2, SEARCH_EVENT = 3, SEARCH_OTHER = 4;

    public static int getSearchTypeConstant(RfNamedElement element) {
        if (element instanceof RfType) {
            return SEARCH_TYPE;
        }
        if (element instanceof RfField) {
            return SEARCH_FIELD;
        }
        if (element instanceof RfMethod) {
            return SEARCH_METHOD;
        }
        if (element instanceof RfEvent) {
            return SEARCH_EVENT;
        }
        return SEARCH_OTHER;
    }
}
