/*
 * Covers the server hooks tied to a player's session: leaving, joining, respawning, changing
 * dimension, each server tick, and the server stopping. Each must end flight or clear per-player
 * state so nothing carries over, and when flight ends while the player is still connected, the
 * client is told and plays the close sound.
 */
package ZaldeTia.customumbrella;

import static ZaldeTia.customumbrella.TestGame.fly;
import static ZaldeTia.customumbrella.TestGame.flyingOnServer;
import static ZaldeTia.customumbrella.TestGame.player;
import static ZaldeTia.customumbrella.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.customumbrella.client.ClientFlightController;
import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;
import ZaldeTia.customumbrella.common.network.FlightInputFlags;
import ZaldeTia.customumbrella.common.network.ModNetworking;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server event hooks that keep flight in step with the player's session. */
class SessionHooksTest {

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    @Test
    void leavingEndsFlightRestoresAbilitiesAndForgetsRateLimits() throws Exception {
        fly();
        UUID id = player().method_5667();
        // This accept opens a fresh 100 ms window, so the accept after leave passes only because
        // leaving cleared the limiter's entry for this id.
        assertTrue(ModNetworking.TOGGLE_RATE_LIMITER.tryAccept(id));
        run("leave");
        assertFalse(flyingOnServer());
        assertFalse(player().method_5740());
        assertFalse(player().method_31549().field_7478);
        assertTrue(ModNetworking.TOGGLE_RATE_LIMITER.tryAccept(id));
    }

    @Test
    void joiningStartsFromACleanState() throws Exception {
        run("leave");
        UUID id = player().method_5667();
        // Input stored while the player is away must be gone once they join.
        UmbrellaFlightManager.setLatestInput(id, FlightInputFlags.FORWARD);
        run("join");
        assertEquals(0, UmbrellaFlightManager.getEffectiveInput(id));
    }

    @Test
    void respawningEndsFlightAndTellsTheClient() throws Exception {
        fly();
        String printed = run("respawn", "tick");
        assertFalse(flyingOnServer());
        assertFalse(ClientFlightController.isFlying());
        assertFalse(player().method_5740());
        assertTrue(printed.contains("umbrella_close"), printed);
    }

    @Test
    void worldChangeEndsFlightWhereForbiddenAndReanchorsWhereAllowed() throws Exception {
        // From x 80, moving to the nether, where flight is allowed unless configured otherwise,
        // keeps flight on and re-anchors the player at x 10, an eighth of 80.
        run("tp 80 64 0");
        fly();
        run("dimension the_nether", "tick");
        assertTrue(flyingOnServer());
        assertEquals(10.0, player().method_23317(), 1e-9);
        ServerConfig.ALLOW_FLIGHT_IN_END.set(false);
        // Forbidding the End and moving there ends flight on both sides.
        run("dimension the_end", "tick");
        assertFalse(flyingOnServer());
        assertFalse(ClientFlightController.isFlying());
    }

    @Test
    void eachTickEndsFlightOnceTheUmbrellaIsGone() throws Exception {
        fly();
        // No packet is needed: the per-tick check alone sees that the umbrella is gone and ends
        // flight within two ticks.
        String printed = run("take", "tick 2");
        assertFalse(flyingOnServer());
        assertFalse(player().method_5740());
        assertTrue(printed.contains("umbrella_close"), printed);
    }

    @Test
    void serverStoppingClearsAllFlightStateAndRestoresAbilities() throws Exception {
        fly();
        // Stopping clears flight for every player; after joining again this player is not flying
        // and field_7478 is back to false.
        run("stop", "join");
        assertFalse(flyingOnServer());
        assertFalse(player().method_31549().field_7478);
    }
}
