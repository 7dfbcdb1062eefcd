/*
 * Records one hit for every check-that action found in any module of the project, using the
 * action's literal as the hit text. performCheckImpl works in two passes: it first gathers the
 * actions from all modules into one list, then reports each one. The constructor places this
 * statistic under a StatisticCHCE parent.
 */
package ro.evvono.edt.ovmcompliance;

import ro.evvono.edt.base.model.reflection.RfCheckThat;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;

@SuppressWarnings("serial")
public class StatisticCHCE_Checks extends OVMComplianceStatistic {

	public StatisticCHCE_Checks(OVMProject ovmProject, OVMComplianceCategory category, StatisticCHCE statisticCHCE) {
		super(ovmProject, category, statisticCHCE);
	}

	@Override
	public String getInternalId() {
		return "SCHCE - Errors";
	}
	
	@Override
	public String getUserId(boolean longForm) {
		if (longForm) {
			return OVMComplianceMessages.SCHCE_Checks_User_Id;
		}
		return OVMComplianceMessages.SCHCE_User_Id;
	}

	@Override
	public String getDefaultTitle() {
		return OVMComplianceMessages.SCHCE_Checks_Title;
	}

	@Override
	public String getDefaultDescription() {
		return OVMComplianceMessages.SCHCE_Checks_Description;
	}

	@Override
	public void performCheckImpl() {
		// The actions are collected first and reported afterwards, so hits come out in module
		// order and then in declaration order within each module.
		NullProtectedList<RfCheckThat> checks = new NullProtectedList<RfCheckThat>();
		for (RfModule module : fOVMProject.getAllModules()) {
			checks.addAll(module.getCheckThatActions());
		}

		for (RfCheckThat check : checks) {
			addHit(check, check.getLiteral());
		}
	}

}
