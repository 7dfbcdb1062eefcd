// Stand-in for the e base plug-in's Rf model of e code: a scalar type: predefined (int, bool, ...), 'type t: [..]' enum or 'type t: int (bits: n)'.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

public class RfScalarType extends RfType {
    private final boolean fEnumType;
    private final List<RfEnum> fEnums = new ArrayList<>();

    public RfScalarType(RfProject rfProject, String name, boolean enumType) {
        super(rfProject, name);
        fEnumType = enumType;
    }

    public boolean isEnumType() {
        return fEnumType;
    }

    public void addEnum(RfEnum item) {
        fEnums.add(item);
    }

    public List<RfEnum> getEnums() {
        return fEnums;
    }

    /** mode 1: the items named prefix, 2: the items starting with prefix */
    public List<RfEnum> getEnumsWithPrefix(int mode, String prefix) {
        List<RfEnum> result = new ArrayList<>();
        for (RfEnum item : fEnums)
            if (mode == 1 ? item.getName().equals(prefix) : item.getName().startsWith(prefix))
                result.add(item);
        return result;
    }
}
