/*
 * Receives the toggle and movement packets on the server and sends a one-boolean state sync back
 * to the player. Each receiver does its work inside server.execute, so rate limiting, flight
 * changes and input storage happen on the server thread. A toggle packet passes its per-player
 * rate limiter, flips flight through UmbrellaFlightManager and reports the new state. A movement
 * packet passes its own limiter, is dropped unless the player is flying, and is then masked and
 * stored as that player's latest input. The two static limiters keep per-player timestamps, and
 * clearRateLimitState removes them.
 */
package ZaldeTia.customumbrella.common.network;

import ZaldeTia.customumbrella.CustomUmbrellaMod;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightState;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Registers server-side packet receivers and offers helpers for sending state updates. */
public final class ModNetworking {

    public static final class_2960 TOGGLE_CHANNEL    = new class_2960("customumbrella", "toggle");
    public static final class_2960 MOVEMENT_CHANNEL  = new class_2960("customumbrella", "movement");
    public static final class_2960 STATE_SYNC_CHANNEL = new class_2960("customumbrella", "state_sync");

    public static final PacketRateLimiter TOGGLE_RATE_LIMITER   = PacketRateLimiter.forToggle();
    public static final PacketRateLimiter MOVEMENT_RATE_LIMITER = PacketRateLimiter.forMovement();

    private ModNetworking() {}

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(TOGGLE_CHANNEL,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> {
                            if (!TOGGLE_RATE_LIMITER.tryAccept(player.method_5667())) {
                                return;
                            }
                            UmbrellaFlightState state = UmbrellaFlightManager.toggle(player);
                            // The client is told true only for ACTIVE; any other resulting state
                            // is sent as false.
                            sendStateSync(player, state == UmbrellaFlightState.ACTIVE);
                        }));

        ServerPlayNetworking.registerGlobalReceiver(MOVEMENT_CHANNEL,
                (server, player, handler, buf, responseSender) -> {
                    // The byte is read before the task is queued, so the deferred task uses only
                    // this copied value and never touches the packet buffer.
                    byte flags = buf.readByte();
                    server.execute(() -> {
                        if (!MOVEMENT_RATE_LIMITER.tryAccept(player.method_5667())) {
                            return;
                        }
                        // The limiter has already recorded this packet's time, so a packet dropped
                        // here still counts toward the interval.
                        if (!UmbrellaFlightManager.isFlying(player.method_5667())) {
                            return;
                        }
                        // Unknown high bits are discarded, so 0xC1 is stored as 0x01, which is
                        // FORWARD alone.
                        byte sanitized = (byte) (flags & FlightInputFlags.KNOWN_BITS_MASK);
                        UmbrellaFlightManager.setLatestInput(player.method_5667(), sanitized);
                    });
                });

        CustomUmbrellaMod.LOGGER.info("Custom Umbrella network channels registered.");
    }

    public static void sendStateSync(class_3222 player, boolean flying) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(flying);
        ServerPlayNetworking.send(player, STATE_SYNC_CHANNEL, buf);
    }

    /**
     * After this, the player's next toggle or movement packet is accepted at once, because each
     * limiter treats a missing entry as a first packet.
     */
    public static void clearRateLimitState(UUID playerId) {
        TOGGLE_RATE_LIMITER.clear(playerId);
        MOVEMENT_RATE_LIMITER.clear(playerId);
    }
}
