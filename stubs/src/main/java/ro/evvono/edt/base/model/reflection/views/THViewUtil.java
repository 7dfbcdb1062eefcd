/* Stand-in for the e base plug-in's Type Hierarchy helpers. */
package ro.evvono.edt.base.model.reflection.views;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class THViewUtil {

    public static final THViewUtil INSTANCE = new THViewUtil();

    /** The methods without those declared in a 'like' base of the struct. */
    public List<RfMethod> filterElementsDeclaredInLikeParent(List<RfMethod> methods, RfStruct struct) {
        List<RfMethod> result = new ArrayList<>();
        for (RfMethod method : methods) {
            RfStruct declaringStruct = method.getParentStruct();
            if (declaringStruct == null || declaringStruct.equals(struct) || !struct.isLike(declaringStruct.getName())) {
                result.add(method);
            }
        }
        return result;
    }
}
