package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/** Stand-in for Minecraft's MinecraftClient (class_310): the local player, world, screen, options and the client's tick. */
public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    /** player */
    public class_746 field_1724;
    /** currentScreen */
    public class_437 field_1755;
    /** world */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    private class_634 networkHandler;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Queues work for the client thread: it runs at the start of the next client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** One client tick: the queued work, then END_CLIENT_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * One frame of the HUD: drawn while in a world unless hidden, and always under an open screen,
     * as the game does. Returns how many texts were drawn.
     */
    public int renderHud() {
        if (field_1687 == null || (field_1690.field_1842 && field_1755 == null)) return 0;
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0F);
        return context.drawn();
    }

    /** Opens (or with null closes) a screen; opening one lets go of every held binding, as the game does. */
    public void setScreen(class_437 screen) {
        field_1755 = screen;
        if (screen != null) class_304.unpressAll();
    }

    /** Enters the player's world over the connection: a new client world and local player, as on join, respawn or a dimension change. */
    public void joinWorld(class_3244 connection, class_3222 player) {
        networkHandler = new class_634(connection);
        field_1687 = new class_638(player.method_37908().method_27983());
        field_1724 = new class_746(player.method_5628(), player.method_7334(), field_1687);
        connection.syncToClient();
    }

    public void leaveWorld() {
        networkHandler = null;
        field_1724 = null;
        field_1687 = null;
        field_1755 = null;
    }
}
