// Stand-in for the e base plug-in's Rf model of e code: helpers of the semantic analysis over the parser's syntax tree.
package ro.evvono.edt.base.model.reflection.semantic;

import antlr.collections.AST;
import ro.evvono.etools.eparser.EAST;

public class SemanticUtils {
    /** the model element (e.g. the method layer) the parser attached to the tree node, if of that class */
    public static <T> T getTransientScope(Class<T> scopeClass, AST ast) {
        Object scope = ast instanceof EAST ? ((EAST) ast).getScope() : null;
        return scopeClass.isInstance(scope) ? scopeClass.cast(scope) : null;
    }
}
