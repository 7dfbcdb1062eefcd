/* Stand-in for the DVT platform's model: told after each (re)parse of a resource, with its errors, warnings and tasks. */
package ro.evvono.dvt.model;

import java.util.List;

import org.eclipse.core.resources.IResource;

@SuppressWarnings("rawtypes")
public interface IDVTReparseListener {

    void reparsed(int buildKind, int type, IResource resource, List errors, List warnings, List tasks);
}
