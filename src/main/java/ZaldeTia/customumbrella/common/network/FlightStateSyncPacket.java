/*
 * Defines the message the server sends to tell a client whether its player is flying. encode and
 * decode write and read one boolean in matching order. handle passes that value to
 * ClientFlightController on the client's main thread.
 */
package ZaldeTia.customumbrella.common.network;

import ZaldeTia.customumbrella.client.ClientFlightController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client. Carries a player's authoritative flight state (flying or not) to the
 * local client. Does not carry position data.
 */
public final class FlightStateSyncPacket {
    private final boolean flying;

    public FlightStateSyncPacket(boolean flying) {
        this.flying = flying;
    }

    public boolean isFlying() {
        return flying;
    }

    public static void encode(FlightStateSyncPacket message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.flying);
    }

    public static FlightStateSyncPacket decode(FriendlyByteBuf buffer) {
        return new FlightStateSyncPacket(buffer.readBoolean());
    }

    public static void handle(FlightStateSyncPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor keeps the client-only ClientFlightController from being touched on a
        // dedicated server. enqueueWork moves the call off the network thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientFlightController.onStateSync(message.isFlying())));
        context.setPacketHandled(true);
    }
}
