// Stand-in for the DVT platform's language-neutral reflection model: the root of every reflection element.
package ro.evvono.dvt.model.reflection;

public interface IRfBaseElement {
}
