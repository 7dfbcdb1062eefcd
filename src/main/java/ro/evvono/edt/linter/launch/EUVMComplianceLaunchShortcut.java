package ro.evvono.edt.linter.launch;

import ro.evvono.edt.linter.ruleset.RulesetKind;

/**
 * Launch shortcut for running UVM compliance
 */
public class EUVMComplianceLaunchShortcut extends AbstractELintLaunchShortcut {

    /**
     * Creates the launch shortcut
     */
    public EUVMComplianceLaunchShortcut() {
    }

    @Override
    protected RulesetKind getRulesetKind() {
        // Stored in new configurations, this kind makes the delegate run in UVM mode.
        return RulesetKind.UVM_COMPLIANCE;
    }

}
