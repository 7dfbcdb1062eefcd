/* Stand-in for the DVT AI layer's kinds of code selection. */
package ro.evvono.dvt.ai.model;

public enum SnippetSelectionType {
    CONTAINER, ELEMENT, ACTION_BLOCK, METHOD, CLASS, INTERFACE, FILE
}
