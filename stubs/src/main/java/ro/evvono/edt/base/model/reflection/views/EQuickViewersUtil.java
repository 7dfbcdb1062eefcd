/* Stand-in for the e base plug-in's quick view helpers: the struct of a scope and the view update events of e elements. */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.views.UpdateViewEvent;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.IRfAssociatedType;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class EQuickViewersUtil {

    private static final EQuickViewersUtil INSTANCE = new EQuickViewersUtil();

    public static EQuickViewersUtil getInstance() {
        return INSTANCE;
    }

    public RfStruct getEnclosingStruct(IRfScope scope) {
        if (scope instanceof RfStruct) {
            return (RfStruct) scope;
        }
        if (scope instanceof RfStructLayer) {
            return ((RfStructLayer) scope).getStruct();
        }
        return null;
    }

    /** The event that asks a view to show an element: its project, package, full name, determinant and associated type. */
    public UpdateViewEvent createViewUpdateEvent(IEPluginConfig pluginConfig, IRfNamedElement element, IProject project, IRfScope scope,
            boolean isListUpdate, int startOffset) {
        UpdateViewEvent event = new UpdateViewEvent();
        event.setLanguage(pluginConfig.getLanguageKind());
        event.setProjectName(project == null ? null : project.getName());
        event.setElement(element);
        event.setElementScope(scope);
        event.setOffset(startOffset);
        if (element != null) {
            event.setText(element.getName());
        }
        if (element instanceof RfNamedElement) {
            RfNamedElement namedElement = (RfNamedElement) element;
            event.setEdtPackageName(namedElement.getPackageName());
            event.setEdtElementFullName(namedElement.getFullName());
            event.setEdtDeterminant(namedElement.getDeterminant());
        }
        if (element instanceof IRfAssociatedType && ((IRfAssociatedType) element).getAssociatedType() != null) {
            event.setEdtHasAssociatedType(true);
            event.setEdtAssociatedType(((IRfAssociatedType) element).getAssociatedType());
        }
        return event;
    }

    /** The event that asks a view to show a struct or a struct layer (its subtype), under a given title. */
    public UpdateViewEvent createViewUpdateEvent(IEPluginConfig pluginConfig, String text, Object element, IProject project, IRfScope scope,
            boolean isListUpdate, int updateHistory) {
        RfStruct struct = element instanceof RfStructLayer ? ((RfStructLayer) element).getStruct() : (RfStruct) element;
        UpdateViewEvent event = createViewUpdateEvent(pluginConfig, struct, project, scope, isListUpdate, 0);
        if (element instanceof RfStructLayer) {
            event.setEdtDeterminant(((RfStructLayer) element).getDeterminant());
        }
        event.setText(text);
        return event;
    }
}
