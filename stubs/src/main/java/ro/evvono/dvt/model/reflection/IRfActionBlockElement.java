// Stand-in for the DVT platform's language-neutral reflection model: IRfActionBlockElement (type only).
package ro.evvono.dvt.model.reflection;

public interface IRfActionBlockElement {
}
