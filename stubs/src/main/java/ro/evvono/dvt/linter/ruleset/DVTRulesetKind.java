// Stand-in for the DVT platform's lint ruleset kind: the kind a lint launch runs (OVM/UVM compliance, ...).
package ro.evvono.dvt.linter.ruleset;

public interface DVTRulesetKind {

    /** @return whether the kind is one the platform knows (not a user-defined one) */
    boolean isPredefined();
}
