// Stand-in for the DVT platform's language-neutral reflection model: IRfDesignElement (type only).
package ro.evvono.dvt.model.reflection;

public interface IRfDesignElement {
}
