/*
 * Builds the mod's single SimpleChannel, registers its three packet types with their codecs and
 * directions, and holds the per-player rate limiters that packet handlers check. register must run
 * on both sides before packets flow. sendStateSync pushes a flight state to one player, and
 * clearRateLimitState drops a player from both limiters.
 */
package ZaldeTia.customumbrella.common.network;

import ZaldeTia.customumbrella.CustomUmbrellaMod;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the mod's network channel and its packets.
 *
 * <p>Channel/protocol versioning is pinned to {@link #PROTOCOL_VERSION}; client and server
 * must report the same version string.</p>
 */
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The same equals check serves client and server acceptance, so a peer reporting any other
     * version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("customumbrella", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    public static final PacketRateLimiter TOGGLE_RATE_LIMITER = PacketRateLimiter.forToggle();
    public static final PacketRateLimiter MOVEMENT_RATE_LIMITER = PacketRateLimiter.forMovement();

    /**
     * Incremented once per registration. A second call to register would continue from 3, giving
     * ids that no longer match a peer that registered once.
     */
    private static int nextPacketId = 0;

    private NetworkHandler() {
    }

    /**
     * Registers all packets. Packet ids are assigned in registration order, so the order must
     * match on client and server.
     */
    public static void register() {
        CHANNEL.registerMessage(
            nextPacketId++,
            FlightTogglePacket.class,
            FlightTogglePacket::encode,
            FlightTogglePacket::decode,
            FlightTogglePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Gets id 1, after the toggle packet's 0. The sync packet below gets 2.
        CHANNEL.registerMessage(
            nextPacketId++,
            FlightMovementPacket.class,
            FlightMovementPacket::encode,
            FlightMovementPacket::decode,
            FlightMovementPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            nextPacketId++,
            FlightStateSyncPacket.class,
            FlightStateSyncPacket::encode,
            FlightStateSyncPacket::decode,
            FlightStateSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // nextPacketId now equals the count registered, 3 after a first call.
        CustomUmbrellaMod.LOGGER.info("Custom Umbrella network channel registered ({} packets).", nextPacketId);
    }

    public static void sendStateSync(ServerPlayer player, boolean flying) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FlightStateSyncPacket(flying));
    }

    public static void clearRateLimitState(UUID playerUuid) {
        TOGGLE_RATE_LIMITER.clear(playerUuid);
        MOVEMENT_RATE_LIMITER.clear(playerUuid);
    }
}
