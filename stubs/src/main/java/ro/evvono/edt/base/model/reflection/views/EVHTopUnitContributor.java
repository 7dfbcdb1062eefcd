/* Stand-in for the e base plug-in's verification tops: the unit instances of `sys`, by instance name. */
package ro.evvono.edt.base.model.reflection.views;

import java.util.LinkedHashMap;
import java.util.Map;

import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;

public class EVHTopUnitContributor {

    public static final EVHTopUnitContributor INSTANCE = new EVHTopUnitContributor();

    public Map<String, RfStruct> getTops(RfProject rfProject, boolean includePredefined) {
        Map<String, RfStruct> result = new LinkedHashMap<>();
        if (rfProject == null) {
            return result;
        }
        for (RfStruct struct : rfProject.getAllStructs()) {
            if (!"sys".equals(struct.getName())) {
                continue;
            }
            for (RfStructMember member : struct.getFields()) {
                if (member instanceof RfField && ((RfField) member).isInstance() && member.getAssociatedType() instanceof RfStruct) {
                    RfStruct top = (RfStruct) member.getAssociatedType();
                    if (includePredefined || !top.isPredefined()) {
                        result.put(member.getName(), top);
                    }
                }
            }
        }
        return result;
    }
}
