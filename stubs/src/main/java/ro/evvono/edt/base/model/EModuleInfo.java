/* Stand-in for the e base plug-in's model: what the parser kept of a module (its syntax tree, when it has one). */
package ro.evvono.edt.base.model;

import antlr.collections.AST;

public class EModuleInfo {

    private final AST fModuleAST;

    public EModuleInfo(AST moduleAST) {
        fModuleAST = moduleAST;
    }

    public AST getModuleAST() {
        return fModuleAST;
    }
}
