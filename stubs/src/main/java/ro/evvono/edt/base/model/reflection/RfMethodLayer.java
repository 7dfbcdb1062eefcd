// Stand-in for the e base plug-in's Rf model of e code: one 'is' of a method or TCM, with its arguments and its body
// (the text, and the plain AST the e parser stand-in builds of it); its children are action blocks and variables.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.dvt.model.reflection.LineInfo;

public class RfMethodLayer extends RfDefElement {
    private final List<RfArgLayer> fArgs = new ArrayList<>();

    public RfMethodLayer(RfModule module, RfMethod method, int layerKind, LineInfo start, LineInfo end, RfDefElement parent) {
        super(module, method, layerKind, start, end, parent, null);
    }

    public Determinant getDeterminant() {
        RfStructLayer structLayer = getStructLayer();
        return structLayer == null ? null : structLayer.getDeterminant();
    }

    public List<RfArgLayer> getArgs() {
        return fArgs;
    }

    /** mode 1: the arguments named prefix, 2: those starting with prefix */
    public List<RfArg> getArgumentsWithPrefix(int mode, String prefix) {
        List<RfArg> result = new ArrayList<>();
        for (RfArgLayer layer : fArgs) {
            RfArg arg = layer.getArgument();
            if (mode == 1 ? arg.getName().equals(prefix) : arg.getName().startsWith(prefix))
                result.add(arg);
        }
        return result;
    }

    @Override
    public String getInfo() {
        String kind = fLayerKind == KIND_FIRST ? " is first" : fLayerKind == KIND_ALSO ? " is also"
                : fLayerKind == KIND_ONLY ? " is only" : fEmpty ? " is empty" : " is";
        return getName() + "()" + kind;
    }
}
