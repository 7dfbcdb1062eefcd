/* Stand-in for the e base plug-in's "override method" action of the views (the editing itself is the base's and not rebuilt). */
package ro.evvono.edt.base.ui.editor.override;

import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class OverrideMethodsUtils {

    public static final OverrideMethodsUtils INSTANCE = new OverrideMethodsUtils();

    /** A method can be overridden from a view in a struct (layer) other than the one declaring it. */
    public boolean canShowOverrideInView(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper) {
        if (hierarchyWrapper == null || memberWrapper == null) {
            return false;
        }
        Object member = memberWrapper.getRfElement();
        RfMethod method = member instanceof RfMethod ? (RfMethod) member
                : member instanceof RfDefElement && ((RfDefElement) member).getNamedElement() instanceof RfMethod
                        ? (RfMethod) ((RfDefElement) member).getNamedElement() : null;
        Object hierarchy = hierarchyWrapper.getRfElement();
        RfStruct struct = hierarchy instanceof RfStructLayer ? ((RfStructLayer) hierarchy).getStruct()
                : hierarchy instanceof RfStruct ? (RfStruct) hierarchy : null;
        return method != null && struct != null && !struct.equals(method.getParentStruct());
    }

    public void overrideMethodFromView(IDVTElementWrapper hierarchyWrapper, IDVTElementWrapper memberWrapper) {
        // the base plug-in writes a method extension into the struct's file; that editing is not part of this build
    }
}
