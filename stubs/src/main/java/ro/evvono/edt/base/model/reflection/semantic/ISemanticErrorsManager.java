// Stand-in for the e base plug-in's Rf model of e code: receives the semantic errors of each build.
package ro.evvono.edt.base.model.reflection.semantic;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public interface ISemanticErrorsManager {
    void reparsed(IProject project, Map<String, Collection<RfSemanticError>> semanticErrorsMap, boolean consoleDisplay);

    void clean(IProject project);
}
