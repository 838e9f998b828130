/*
 * Checks UmbrellaFlightRules.canFly against the live player while one condition changes at a time:
 * the master switch, conflicting states, death, the dimension toggles, and where the umbrella is.
 * Most checks switch their change back so the next one sees only its own effect; the hand test
 * builds on each step instead.
 */
package ZaldeTia.customumbrella;

import static ZaldeTia.customumbrella.TestGame.player;
import static ZaldeTia.customumbrella.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightRules;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UmbrellaFlightRulesTest {

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    private static boolean canFly() {
        return UmbrellaFlightRules.canFly(player());
    }

    @Test
    void masterSwitchConflictsAndDeathForbidFlight() throws Exception {
        run("give main");
        assertTrue(canFly());
        // Each of the four states alone forbids flight and is turned off again before the next
        // one.
        for (String state : List.of("spectator", "elytra", "riding", "sleeping")) {
            run(state + " on");
            assertFalse(canFly(), state);
            run(state + " off");
        }
        ServerConfig.ENABLED.set(false);
        assertFalse(canFly());
        ServerConfig.ENABLED.set(true);
        // ENABLED is set back to true first, so this false comes from the death alone.
        run("die");
        assertFalse(canFly());
    }

    @Test
    void eachDimensionHasItsToggleAndTheOverworldIsAlwaysAllowed() throws Exception {
        run("give main");
        // With all three toggles off, the nether, the End and an unlisted modded dimension each
        // forbid flight, yet the overworld stays allowed.
        ServerConfig.ALLOW_FLIGHT_IN_NETHER.set(false);
        ServerConfig.ALLOW_FLIGHT_IN_END.set(false);
        ServerConfig.ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.set(false);
        for (String dimension : List.of("the_nether", "the_end", "somemod:sky")) {
            run("dimension " + dimension);
            assertFalse(canFly(), dimension);
        }
        run("dimension overworld");
        assertTrue(canFly());
        // Turning each toggle back on allows flight in its own dimension.
        ServerConfig.ALLOW_FLIGHT_IN_NETHER.set(true);
        run("dimension the_nether");
        assertTrue(canFly());
        ServerConfig.ALLOW_FLIGHT_IN_END.set(true);
        run("dimension the_end");
        assertTrue(canFly());
        ServerConfig.ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.set(true);
        run("dimension somemod:sky");
        assertTrue(canFly());
    }

    @Test
    void handTogglesAndTheInventoryWhenTheHandIsNotRequired() throws Exception {
        // The off hand is allowed unless configured otherwise; turning ALLOW_OFF_HAND off then
        // refuses the umbrella while it stays there.
        run("give off");
        assertTrue(canFly());
        ServerConfig.ALLOW_OFF_HAND.set(false);
        assertFalse(canFly());
        run("take", "give main");
        assertTrue(canFly());
        ServerConfig.ALLOW_MAIN_HAND.set(false);
        assertFalse(canFly());
        // Both hand toggles are now off; the umbrella in the inventory is refused while a hand is
        // required and accepted once it is not, and with no umbrella canFly is false again.
        run("take", "give inventory");
        assertFalse(canFly());
        ServerConfig.REQUIRE_UMBRELLA_IN_HAND.set(false);
        assertTrue(canFly());
        run("take");
        assertFalse(canFly());
    }
}
