// Stand-in for the DVT platform's language-neutral reflection model: an element holding definition layers.
package ro.evvono.dvt.model.reflection;

import java.util.List;

public interface IRfDefContainer<T extends IRfDefElement> {
    List<T> getChildren();
}
