/* Stand-in for the e base plug-in's kinds of UVM sequence tree nodes found in a TCM body. */
package ro.evvono.edt.base.model.reflection.views;

public enum SequenceTreeWalkerNodeType {
    SEQUENCE, ALL_OF, FIRST_OF, PROCESS, METHOD_CALL
}
