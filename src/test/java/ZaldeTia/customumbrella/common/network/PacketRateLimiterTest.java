/*
 * Checks the two PacketRateLimiter kinds: after an accept, the toggle limiter refuses the same
 * player for 100 ms and the movement limiter for 30 ms, counted separately per player.
 */
package ZaldeTia.customumbrella.common.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PacketRateLimiterTest {

    private final UUID player = UUID.randomUUID();

    @Test
    void toggleWaits100MsAndMovement30Ms() throws InterruptedException {
        PacketRateLimiter toggle = PacketRateLimiter.forToggle();
        PacketRateLimiter movement = PacketRateLimiter.forMovement();
        assertTrue(toggle.tryAccept(player));
        assertTrue(movement.tryAccept(player));
        assertFalse(toggle.tryAccept(player));
        assertFalse(movement.tryAccept(player));
        assertTrue(toggle.tryAccept(UUID.randomUUID()));
        // At about 45 ms the toggle limiter still refuses while movement accepts; at about 115 ms
        // toggle accepts too.
        Thread.sleep(45);
        assertFalse(toggle.tryAccept(player));
        assertTrue(movement.tryAccept(player));
        Thread.sleep(70);
        assertTrue(toggle.tryAccept(player));
    }

    @Test
    void aRejectionKeepsTheAcceptedTimeAndClearForgetsIt() throws InterruptedException {
        PacketRateLimiter toggle = PacketRateLimiter.forToggle();
        assertTrue(toggle.tryAccept(player));
        // The refusal at 35 ms must not move the window: the accept at about 110 ms is only 75 ms
        // after it, so it passes only because timing runs from the last accept.
        Thread.sleep(35);
        assertFalse(toggle.tryAccept(player));
        Thread.sleep(75);
        assertTrue(toggle.tryAccept(player));
        toggle.clear(player);
        assertTrue(toggle.tryAccept(player));
    }
}
