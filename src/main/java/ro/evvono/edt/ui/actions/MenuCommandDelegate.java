/*
 * Supplies the e-specific answers for the shared context-menu command delegate. The plugin config
 * and VH breadcrumb utils come from the e singletons. The constraints check accepts only RfField
 * elements. Every TLM port, scenario diagram, activity diagram and wave viewer query or action
 * returns false.
 */
package ro.evvono.edt.ui.actions;

import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.ui.actions.AbstractMenuCommandDelegate;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.editor.EVHBreadcrumbUtils;

/**
 * This is the implementation of the commands which
 * add actions to context menus.
 */
public class MenuCommandDelegate extends AbstractMenuCommandDelegate {

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public boolean canShowConstraints(IRfNamedElement elem, boolean isRand) {
		// Elements that are not fields never qualify, whatever isRand says.
		if (!(elem instanceof RfField)) {
			return false;
		}
		
		// For random constraints only generated fields qualify: an RfField with isGenerated false
		// gives false here, yet true when isRand is false.
		if (isRand) {
			return ((RfField) elem).isGenerated();
		}
		else {
			return true;
		}
	}

	@Override
	protected AbstractBreadcrumbUtils getVHBreadcrumbUtils() {
		return EVHBreadcrumbUtils.getInstance();
	}

	/**
	 * This method and every override below it return false for any argument, including null, and
	 * ignore any command id.
	 */
	@Override
	public boolean canShowConnectedTLMPorts(IRfNamedElement elem) {
		return false;
	}

	@Override
	public boolean showConnectedTLMPorts(IDVTElementWrapper wrapElem) {
		return false;
	}

	@Override
	public boolean showScenarioDiagram(IDVTElementWrapper wrapElem,
			String commandId) {
		return false;
	}

	@Override
	public boolean canShowScenarioDiagram(IDVTElementWrapper wrapElem) {
		return false;
	}

	@Override
	public boolean showActivityDiagram(IDVTElementWrapper wrapElem,
			String commandId) {
		return false;
	}

	@Override
	public boolean canShowActivityDiagram(IDVTElementWrapper wrapElem) {
		return false;
	}

	@Override
	public boolean canShowWaveViewerFieldActions(IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean addToWaveViewer(IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean addWithDriversToWaveViewer(IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean addWithLoadsToWaveViewer(IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean canShowWaveViewerInstanceActions(
			IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean addInstancePortsToWaveViewer(IDVTElementWrapper rfElement) {
		return false;
	}

	@Override
	public boolean addAllInstanceSignalsToWaveViewer(
			IDVTElementWrapper rfElement) {
		return false;
	}

}
