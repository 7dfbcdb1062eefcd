// Stand-in for the DVT platform's language-neutral reflection model: an element that opens a scope (file, package, struct layer).
package ro.evvono.dvt.model.reflection;

public interface IRfScopeElement {
    String getName();
}
