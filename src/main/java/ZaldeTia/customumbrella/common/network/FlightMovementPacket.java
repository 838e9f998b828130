package ZaldeTia.customumbrella.common.network;

import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server. Communicates the player's currently pressed direction keys during flight.
 * This does NOT carry any position information.
 *
 * <p>The inputs are a bit-flag encoding (see {@link #FORWARD} et al.). The sender must already
 * be flying (checked on the server), and the input byte is restricted to the known set of bits.
 * </p>
 */
public final class FlightMovementPacket {
    /**
     * Each key gets one bit, with values 1 to 32. Opposite keys may both be set, and nothing here
     * rejects that.
     */
    public static final byte FORWARD = 1 << 0;
    public static final byte BACKWARD = 1 << 1;
    public static final byte LEFT = 1 << 2;
    public static final byte RIGHT = 1 << 3;
    public static final byte ASCEND = 1 << 4;
    public static final byte DESCEND = 1 << 5;

    /**
     * The mask is 0x3F, so the top two bits of the byte are never stored.
     */
    private static final byte KNOWN_BITS_MASK = FORWARD | BACKWARD | LEFT | RIGHT | ASCEND | DESCEND;

    private final byte inputFlags;

    public FlightMovementPacket(byte inputFlags) {
        this.inputFlags = inputFlags;
    }

    public static void encode(FlightMovementPacket message, FriendlyByteBuf buffer) {
        // Exactly one byte goes on the wire, and decode must read exactly one byte back.
        buffer.writeByte(message.inputFlags);
    }

    public static FlightMovementPacket decode(FriendlyByteBuf buffer) {
        return new FlightMovementPacket(buffer.readByte());
    }

    public static void handle(FlightMovementPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The rate limit is checked before the flying check, so ignored packets from players who
        // aren't flying still use up their quota.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!NetworkHandler.MOVEMENT_RATE_LIMITER.tryAccept(player.m_20148_())) {
                return;
            }

            if (!UmbrellaFlightManager.isFlying(player.m_20148_())) {
                // Ignore movement input from non-flying players.
                return;
            }

            // Mask off any bits the client isn't allowed to author. Unknown bits are dropped
            // silently.
            byte sanitized = (byte) (message.inputFlags & KNOWN_BITS_MASK);
            // For example, 0xC5 is stored as 0x05, which is FORWARD | LEFT. Each packet replaces
            // the previous input rather than adding to it.
            UmbrellaFlightManager.setLatestInput(player.m_20148_(), sanitized);
        });
        // This is marked handled at once, even though the enqueued work runs later.
        context.setPacketHandled(true);
    }
}
