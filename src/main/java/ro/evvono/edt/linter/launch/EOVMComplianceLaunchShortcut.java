package ro.evvono.edt.linter.launch;

import ro.evvono.edt.linter.ruleset.RulesetKind;

/**
 * Launch shortcut for running OVM compliance
 */
public class EOVMComplianceLaunchShortcut extends AbstractELintLaunchShortcut {

    /**
     * Creates the launch shortcut
     */
    public EOVMComplianceLaunchShortcut() {
    }

    @Override
    protected RulesetKind getRulesetKind() {
        // Stored in new configurations, this kind makes the delegate run in OVM mode.
        return RulesetKind.OVM_COMPLIANCE;
    }

}
