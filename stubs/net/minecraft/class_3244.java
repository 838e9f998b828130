package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server's end of a player's connection to the one client of the integrated server. */
public class class_3244 {

    public final MinecraftServer server;
    public final class_310 client;
    private class_3222 player;
    private boolean connected = true;

    public class_3244(MinecraftServer server, class_3222 player, class_310 client) {
        this.server = server;
        this.client = client;
        setPlayer(player);
    }

    /** sendPacket: the client applies it on its next tick; dropped once disconnected. */
    public void method_14364(class_2596 packet) {
        if (connected) client.execute(() -> packet.apply(client));
    }

    /** getPlayer */
    public class_3222 method_32311() {
        return player;
    }

    public void setPlayer(class_3222 player) {
        this.player = player;
        player.field_13987 = this;
    }

    public boolean isConnected() {
        return connected;
    }

    public void close() {
        connected = false;
    }

    /** What the game keeps in step on the client every tick: the position, the facing and the inventory. */
    public void syncToClient() {
        class_746 local = client.field_1724;
        if (!connected || local == null) return;
        local.setPos(player.method_19538());
        local.setYaw(player.method_36454());
        local.method_31548().copyFrom(player.method_31548());
    }
}
