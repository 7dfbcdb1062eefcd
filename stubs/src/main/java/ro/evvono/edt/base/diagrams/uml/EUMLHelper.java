/*
 * Stand-in for the e base plug-in's UML diagram helper: builds the architecture (units) or sequences diagram model of
 * an e project, filtered by the include/exclude name patterns kept in the DVT preferences; the UML editor is the host's.
 */
package ro.evvono.edt.base.diagrams.uml;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceStore;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.diagrams.uml.UMLDiagram;
import ro.evvono.dvt.diagrams.uml.model.UMLModel;
import ro.evvono.dvt.ui.guifilters.GUIFilter;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.diagrams.uml.model.EUMLModel;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class EUMLHelper {

    public static final EUMLHelper INSTANCE = new EUMLHelper();

    /** The last diagram handed to the (host's) UML diagram editor. */
    private UMLDiagram fOpenedDiagram;

    public UMLDiagram makeArchitectureDiagramFor(String includesKey, String excludesKey, IProject project, UMLModel.DiagramKind kind,
            IEPluginConfig pluginConfig) {
        RfProject rfProject = pluginConfig.getRfManager().getRfProject(project);
        if (rfProject == null) {
            return null;
        }
        List<GUIFilter> includes = patterns(includesKey);
        List<GUIFilter> excludes = patterns(excludesKey);
        List<Object> types = new ArrayList<>();
        for (RfStruct struct : rfProject.getAllStructs()) {
            boolean ofKind = kind == UMLModel.DiagramKind.SEQUENCE ? struct.isSequence() : struct.isUnit();
            if (ofKind && !struct.isPredefined() && (includes.isEmpty() || matches(includes, struct.getName()))
                    && !matches(excludes, struct.getName())) {
                types.add(struct);
            }
        }
        if (types.isEmpty()) {
            return null;
        }
        EUMLModel model = EUMLModel.createModel(null, project, pluginConfig);
        model.setDiagramKind(kind);
        model.setRightTypes(types);
        return new UMLDiagram(project.getName() + " " + kind.name().toLowerCase(), model);
    }

    public void openUMLDiagramEditor(UMLDiagram diagram) {
        fOpenedDiagram = diagram;
    }

    public UMLDiagram getOpenedDiagram() {
        return fOpenedDiagram;
    }

    private static List<GUIFilter> patterns(String key) {
        List<GUIFilter> result = new ArrayList<>();
        IPreferenceStore store = DVTPlugin.getDefault() == null ? null : DVTPlugin.getDefault().getPreferenceStore();
        String value = store == null ? "" : store.getString(key);
        for (String pattern : value.split("[,;\\s]+")) {
            if (!pattern.isEmpty()) {
                result.add(new GUIFilter(pattern));
            }
        }
        return result;
    }

    private static boolean matches(List<GUIFilter> filters, String name) {
        for (GUIFilter filter : filters) {
            if (filter.matches(name)) {
                return true;
            }
        }
        return false;
    }
}
