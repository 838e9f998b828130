package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking: channels between the integrated server and its one client. */
public final class ServerPlayNetworking {

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    /** @return false when the channel already has a receiver, which is kept */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Sends the buffer's bytes to the player's client receiver of the channel; dropped once disconnected. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_3244 connection = player.field_13987;
        if (connection != null && connection.isConnected()) {
            ClientPlayNetworking.receive(connection.client, channel, buf.copy());
        }
    }

    /** Bytes from the client arrive on the connection: the channel's receiver runs at once, as on the network thread. */
    public static void receive(class_3244 connection, class_2960 channel, class_2540 buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver == null) {
            System.out.println("server: no receiver on channel " + channel);
            return;
        }
        receiver.receive(connection.server, connection.method_32311(), connection, buf, new PacketSender() {});
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
