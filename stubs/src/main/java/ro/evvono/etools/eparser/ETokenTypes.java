// Stand-in for the e parser: the node types of the plain method-body syntax tree (EAST).
package ro.evvono.etools.eparser;

public interface ETokenTypes {
    /** the root of a module; its children are the METHOD nodes */
    int MODULE = 1;
    /** one method/TCM layer; scope = the RfMethodLayer; children = the body statements */
    int METHOD = 2;
    /** 'do f ...'; text = f */
    int DO = 3;
    /** 'foo(..)' or 'me.foo(..)'; text = foo */
    int CALL = 4;
    /** 'start foo(..)'; one CALL child */
    int START = 5;
    /** 'all of' / 'first of'; scope = the RfActionBlockLayer; children = BRANCH nodes */
    int ALL_OF = 6;
    int FIRST_OF = 7;
    /** one '{..}' branch of ALL_OF / FIRST_OF; scope = its RfActionBlockLayer (kind 0) */
    int BRANCH = 8;
    /** any other '{..}' block of a statement (if, for, while, ...) */
    int BLOCK = 9;
}
