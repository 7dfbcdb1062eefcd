// Stand-in for the e base plug-in's menu command delegate: the language side of the DVT views' context-menu
// commands (constraints, TLM ports, scenario/activity diagrams, wave viewer), asked by the host.
package ro.evvono.edt.base.ui.actions;

import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractMenuCommandDelegate {
    public abstract IEPluginConfig getPluginConfig();

    public abstract boolean canShowConstraints(IRfNamedElement elem, boolean isRand);

    protected abstract AbstractBreadcrumbUtils getVHBreadcrumbUtils();

    public abstract boolean canShowConnectedTLMPorts(IRfNamedElement elem);

    public abstract boolean showConnectedTLMPorts(IDVTElementWrapper wrapElem);

    public abstract boolean showScenarioDiagram(IDVTElementWrapper wrapElem, String commandId);

    public abstract boolean canShowScenarioDiagram(IDVTElementWrapper wrapElem);

    public abstract boolean showActivityDiagram(IDVTElementWrapper wrapElem, String commandId);

    public abstract boolean canShowActivityDiagram(IDVTElementWrapper wrapElem);

    public abstract boolean canShowWaveViewerFieldActions(IDVTElementWrapper rfElement);

    public abstract boolean addToWaveViewer(IDVTElementWrapper rfElement);

    public abstract boolean addWithDriversToWaveViewer(IDVTElementWrapper rfElement);

    public abstract boolean addWithLoadsToWaveViewer(IDVTElementWrapper rfElement);

    public abstract boolean canShowWaveViewerInstanceActions(IDVTElementWrapper rfElement);

    public abstract boolean addInstancePortsToWaveViewer(IDVTElementWrapper rfElement);

    public abstract boolean addAllInstanceSignalsToWaveViewer(IDVTElementWrapper rfElement);
}
