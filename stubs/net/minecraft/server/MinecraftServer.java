package net.minecraft.server;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

/**
 * Stand-in for Minecraft's integrated server: its worlds, players, queued work and tick, and what
 * the game does when a player joins, leaves, dies, respawns or changes dimension.
 */
public class MinecraftServer {

    /** The spawn, on a flat ground at y 64 that stops every fall. */
    public static final class_243 SPAWN = new class_243(0.0, 64.0, 0.0);

    private final class_3324 playerManager = new class_3324();
    private final Map<class_5321<class_1937>, class_1937> worlds = new ConcurrentHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean running = true;

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** Queues work for the server thread: it runs at the start of the next server tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean isRunning() {
        return running;
    }

    public class_1937 getWorld(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, class_1937::new);
    }

    /** One server tick: the queued work, each player's movement, END_SERVER_TICK, then the sync to the client. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        for (class_3222 player : playerManager.method_14571()) {
            player.tickMovement(SPAWN.field_1351);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for (class_3222 player : playerManager.method_14571()) {
            player.field_13987.syncToClient();
        }
    }

    /** The player connects from the client: it joins the player list, the client enters its world, then JOIN fires. */
    public class_3244 connect(class_3222 player, class_310 client) {
        class_3244 handler = new class_3244(this, player, client);
        playerManager.method_14571().add(player);
        client.joinWorld(handler, player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() {}, this);
        return handler;
    }

    /** The player's connection closes: DISCONNECT fires, then the player leaves the list and the client its world. */
    public void disconnect(class_3222 player) {
        class_3244 handler = player.field_13987;
        handler.close();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        playerManager.method_14571().remove(player);
        handler.client.leaveWorld();
    }

    /** The player dies: its inventory drops, then AFTER_DEATH fires. */
    public void kill(class_3222 player, class_1282 source) {
        player.alive = false;
        player.method_31548().clear();
        System.out.printf("%s died (%s)%n", player.method_7334().getName(), source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, source);
    }

    /**
     * Respawns the player as a new entity at the spawn in the overworld, as the game does after a
     * death (alive false) or on leaving the End (alive true, keeping the inventory); then
     * AFTER_RESPAWN fires.
     */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3222 fresh = new class_3222(old.method_7334(), getWorld(class_1937.field_25179));
        fresh.setPos(SPAWN);
        if (alive) fresh.method_31548().copyFrom(old.method_31548());
        class_3244 handler = old.field_13987;
        handler.setPlayer(fresh);
        List<class_3222> players = playerManager.method_14571();
        players.set(players.indexOf(old), fresh);
        handler.client.joinWorld(handler, fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        return fresh;
    }

    /**
     * Moves the player to another dimension, then AFTER_PLAYER_CHANGE_WORLD fires. As through a
     * portal, x and z are divided by 8 into the Nether and multiplied by 8 out of it.
     */
    public void changeWorld(class_3222 player, class_5321<class_1937> key) {
        class_1937 origin = player.method_37908();
        class_1937 destination = getWorld(key);
        double scale = coordinateScale(origin) / coordinateScale(destination);
        class_243 pos = player.method_19538();
        player.setPos(new class_243(pos.field_1352 * scale, pos.field_1351, pos.field_1350 * scale));
        player.setWorld(destination);
        player.field_13987.client.joinWorld(player.field_13987, player);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, origin, destination);
    }

    private static double coordinateScale(class_1937 world) {
        return world.method_27983() == class_1937.field_25180 ? 8.0 : 1.0;
    }

    /** Stops the server: SERVER_STOPPING fires, then every player is disconnected. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : playerManager.method_14571()) {
            disconnect(player);
        }
        running = false;
    }
}
