package ro.evvono.edt.linter.ruleset;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RulesetKindTest {

    @Test
    void parsesTheNameTheLaunchConfigurationStores() {
        // toString gives the name the launch configuration stores.
        assertSame(RulesetKind.UVM_COMPLIANCE, RulesetKind.from(RulesetKind.UVM_COMPLIANCE.toString()));
        // Surrounding spaces are ignored but case is not; other spellings and null give null.
        assertSame(RulesetKind.OVM_COMPLIANCE, RulesetKind.from(" OVM Compliance "));
        assertNull(RulesetKind.from("ovm compliance"));
        assertNull(RulesetKind.from("ovm"));
        assertNull(RulesetKind.from(null));
        assertTrue(RulesetKind.isPredefined("UVM Compliance"));
        assertFalse(RulesetKind.isPredefined(""));
    }

    @Test
    void prefersTheKindOfTheMode() {
        assertSame(RulesetKind.UVM_COMPLIANCE, RulesetKind.getPreferedFor("UVM"));
        // With no mode, the OVM kind is preferred, as it is by getPrefered here.
        assertSame(RulesetKind.OVM_COMPLIANCE, RulesetKind.getPreferedFor(null));
        assertSame(RulesetKind.OVM_COMPLIANCE, RulesetKind.getPrefered());
    }
}
