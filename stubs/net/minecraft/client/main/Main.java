/*
 * Unlike the game's client Main, which parses launch options and opens a window, this one ignores
 * its arguments and drives the mod loader, the integrated server and the keyboard from lines typed
 * on standard input.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_4184;
import net.minecraft.class_5272;
import net.minecraft.class_5321;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's client start. As Fabric Loader does on a client, it runs the mod's
 * entrypoints from fabric.mod.json, then starts the integrated server and joins one player,
 * Steve, in the overworld at the spawn. It then reads typed commands, one a line, until "quit"
 * or the end of input; each does what the game does for that action and prints what the game
 * would show.
 */
public final class Main {

    private static final String HELP = String.join("\n",
            "give main|off|inventory  put the umbrella in the main hand, the off hand or the inventory",
            "take                     take every umbrella away",
            "press [ctrl+]KEY         press a key; with ctrl+, Control is held through the next tick",
            "hold KEY, release KEY    hold a key down, let it go (keys: a-z, up, down, left, right, ctrl)",
            "tick [N]                 run N ticks (1 if not given), 50 ms apart, then show the player's state",
            "yaw DEGREES              face that way (0 south, 90 west, 180 north, 270 east)",
            "tp X Y Z                 teleport the player",
            "dimension ID             change dimension: overworld, the_nether (x and z / 8), the_end or any other id",
            "spectator|elytra|riding|sleeping|hudhidden|screen on|off",
            "die, respawn             die; respawn (respawning alive is the return from the End)",
            "leave, join              leave the world; join it (starting the server again if stopped)",
            "stop                     stop the server",
            "fov, tab, predicate      show the field of view, the creative tab, the held umbrella's model",
            "quit");
    private static final int KEY_CONTROL = 341;
    private static final class_2960 UMBRELLA = new class_2960("customumbrella", "custom_umbrella");
    private static final class_2960 FLYING = new class_2960("customumbrella", "flying");
    private static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)), "Steve");
    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * Keys that press ctrl+ put down and that must go up only after the next client tick, so a
     * binding read during that tick still sees Control held.
     */
    private static final Set<Integer> RELEASE_AFTER_TICK = new HashSet<>();

    private static boolean booted;
    private static MinecraftServer server;
    private static class_3222 player;

    private Main() {}

    public static void main(String[] args) throws Exception {
        boot();
        System.out.println("Type a command a line; 'help' lists them, 'quit' ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            run(line);
        }
    }

    /** Loads the mod from its metadata, starts the integrated server and joins the player; once a run. */
    public static synchronized void boot() throws IOException, ReflectiveOperationException {
        if (booted) return;
        booted = true;
        ModLoader.launch();
        join();
    }

    /** The server's player entity; a new one after a respawn. */
    public static class_3222 player() {
        return player;
    }

    public static void run(String line) throws IOException, InterruptedException {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0].toLowerCase(Locale.ROOT)) {
                case "" -> { }
                case "help" -> System.out.println(HELP);
                case "give" -> give(words[1]);
                case "take" -> take();
                case "press" -> press(words[1].toLowerCase(Locale.ROOT));
                case "hold", "release" -> class_3675.setKeyDown(keyCode(words[1].toLowerCase(Locale.ROOT)), words[0].equals("hold"));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "yaw" -> inWorld().setYaw(Float.parseFloat(words[1]));
                case "tp" -> teleport(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "dimension" -> server.changeWorld(inWorld(), class_5321.of(new class_2960(words[1])));
                case "spectator" -> inWorld().spectator = on(words[1]);
                case "elytra" -> inWorld().fallFlying = on(words[1]);
                case "riding" -> inWorld().riding = on(words[1]);
                case "sleeping" -> inWorld().sleeping = on(words[1]);
                case "hudhidden" -> CLIENT.field_1690.field_1842 = on(words[1]);
                case "screen" -> CLIENT.setScreen(on(words[1]) ? new class_437() : null);
                case "die" -> die();
                case "respawn" -> respawn();
                case "leave" -> leave();
                case "join" -> join();
                case "stop" -> stop();
                case "fov" -> System.out.printf("FOV %.2f%n", new class_757().method_3196(new class_4184(), 1.0F, true));
                case "tab" -> tab();
                case "predicate" -> predicate();
                default -> System.out.println("Unknown command '" + words[0] + "'; 'help' lists them.");
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("Cannot do that: a word is missing ('help' lists the commands)");
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println("Cannot do that: " + e.getMessage());
        }
    }

    private static class_3222 inWorld() {
        if (player == null || !player.field_13987.isConnected()) throw new IllegalStateException("not in a world ('join')");
        return player;
    }

    private static boolean on(String word) {
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException("say on or off");
        return word.equals("on");
    }

    private static void join() {
        if (player != null && player.field_13987.isConnected()) throw new IllegalStateException("already in the world");
        if (server == null || !server.isRunning()) {
            server = new MinecraftServer();
        }
        // Null before the first join; later joins reuse the saved entity, so its position and
        // inventory carry over a leave or a stop.
        if (player == null) {
            player = new class_3222(PROFILE, server.getWorld(class_1937.field_25179));
            player.setPos(MinecraftServer.SPAWN);
        } else {
            // The saved player comes back into the same dimension of the running server.
            player.setWorld(server.getWorld(player.method_37908().method_27983()));
        }
        server.connect(player, CLIENT);
        System.out.println(PROFILE.getName() + " joined the game");
    }

    private static void leave() {
        server.disconnect(inWorld());
        System.out.println(PROFILE.getName() + " left the game");
    }

    private static void stop() {
        if (server == null || !server.isRunning()) throw new IllegalStateException("the server is not running");
        server.stop();
        System.out.println("Server stopped");
    }

    private static void die() {
        if (!inWorld().method_5805()) throw new IllegalStateException("already dead");
        server.kill(player, new class_1282("generic"));
    }

    private static void respawn() {
        boolean alive = inWorld().method_5805();
        player = server.respawn(player, alive);
        System.out.println(alive ? "Returned from the End to the spawn" : "Respawned at the spawn");
    }

    private static void teleport(double x, double y, double z) {
        inWorld().method_5859(x, y, z);
        System.out.println("Teleported " + PROFILE.getName() + " to " + new class_243(x, y, z));
    }

    private static class_1792 umbrella() {
        class_1792 item = class_7923.field_41178.method_10223(UMBRELLA);
        if (item == null) throw new IllegalStateException("no item " + UMBRELLA);
        return item;
    }

    private static void give(String where) {
        class_1661 inventory = inWorld().method_31548();
        class_1799 stack = new class_1799(umbrella());
        switch (where) {
            case "main" -> inventory.main[inventory.selectedSlot] = stack;
            case "off" -> inventory.offHand = stack;
            case "inventory" -> inventory.main[freeSlotPastHotbar(inventory)] = stack;
            default -> throw new IllegalArgumentException("give main, off or inventory");
        }
        String name = class_2561.method_43471("item." + UMBRELLA.getNamespace() + "." + UMBRELLA.getPath()).getString();
        System.out.println("Gave 1 [" + name + "] to " + PROFILE.getName());
    }

    private static int freeSlotPastHotbar(class_1661 inventory) {
        // Starts at slot 9, past the nine hotbar slots, so the umbrella goes outside the hands; an
        // empty slot has count 0.
        for (int slot = 9; slot < inventory.main.length; slot++) {
            if (inventory.main[slot].method_7947() == 0) return slot;
        }
        throw new IllegalStateException("the inventory is full");
    }

    private static void take() {
        class_1661 inventory = inWorld().method_31548();
        class_1792 item = umbrella();
        int removed = inventory.method_18861(item);
        for (int slot = 0; slot < inventory.main.length; slot++) {
            if (inventory.main[slot].method_31574(item)) inventory.main[slot] = class_1799.field_8037;
        }
        if (inventory.offHand.method_31574(item)) inventory.offHand = class_1799.field_8037;
        System.out.println("Removed " + removed + " item(s) from " + PROFILE.getName());
    }

    private static void press(String key) {
        if (key.startsWith("ctrl+")) {
            // Only a Control that this call put down is released after the tick; one held with
            // 'hold ctrl' stays down.
            if (!class_3675.isKeyDown(KEY_CONTROL)) RELEASE_AFTER_TICK.add(KEY_CONTROL);
            class_3675.setKeyDown(KEY_CONTROL, true);
            key = key.substring("ctrl+".length());
        }
        int code = keyCode(key);
        // Down then up at once: the binding counts one press on the way down, which wasPressed
        // consumes on a later tick, while isPressed is already false again; with a screen open
        // only the up is routed, so no press counts.
        class_3675.setKeyDown(code, true);
        class_3675.setKeyDown(code, false);
    }

    /** GLFW key codes. */
    private static int keyCode(String key) {
        return switch (key) {
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            case "ctrl" -> KEY_CONTROL;
            default -> {
                // A letter maps to its upper-case character code, which is its GLFW code: 'w'
                // gives 87.
                if (key.length() == 1 && key.charAt(0) >= 'a' && key.charAt(0) <= 'z') yield Character.toUpperCase(key.charAt(0));
                throw new IllegalArgumentException("unknown key '" + key + "'");
            }
        };
    }

    private static void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // The client ticks first, so queued packets and END_CLIENT_TICK see this step's keys;
            // Control goes up next, then the server moves, and the 50 ms pause matches 20 ticks a
            // second.
            CLIENT.tick();
            RELEASE_AFTER_TICK.forEach(code -> class_3675.setKeyDown(code, false));
            RELEASE_AFTER_TICK.clear();
            if (server.isRunning()) server.tick();
            Thread.sleep(50);
        }
        System.out.printf("server flying: %s, client flying: %s%n",
                debugRead("ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager", PROFILE.getId()),
                debugRead("ZaldeTia.customumbrella.client.ClientFlightController"));
        if (player == null || !player.field_13987.isConnected()) {
            System.out.println("not in a world");
            return;
        }
        System.out.printf("position %s, velocity %s, fall distance %.2f, allowFlying %s, noGravity %s%n",
                player.method_19538(), player.method_18798(), player.field_6017,
                player.method_31549().field_7478, player.method_5740());
        if (CLIENT.renderHud() == 0) System.out.println("HUD: nothing drawn");
    }

    /** The mod's own flying flag, read as a debugger would, for the state line. */
    private static Object debugRead(String className, Object... args) {
        try {
            for (var method : Class.forName(className).getMethods()) {
                if (method.getName().equals("isFlying") && method.getParameterCount() == args.length) return method.invoke(null, args);
            }
        } catch (ReflectiveOperationException e) {
            return "unknown (" + e + ")";
        }
        return "unknown";
    }

    private static void tab() {
        class_2960 id = new class_2960("customumbrella", "main");
        class_1761 tab = class_7923.field_44687.method_10223(id);
        if (tab == null) throw new IllegalStateException("no creative tab " + id);
        List<class_2960> entries = tab.getDisplayStacks(false).stream().map(s -> class_7923.field_41178.method_10221(s.method_7909())).toList();
        System.out.printf("creative tab %s \"%s\", icon %s, entries %s%n", id, tab.getDisplayName().getString(),
                class_7923.field_41178.method_10221(tab.getIcon().method_7909()), entries);
    }

    private static void predicate() throws IOException {
        if (CLIENT.field_1724 == null) throw new IllegalStateException("not in a world ('join')");
        class_746 local = CLIENT.field_1724;
        class_1792 item = umbrella();
        class_1799 stack = local.method_6047().method_31574(item) ? local.method_6047() : local.method_6079();
        if (!stack.method_31574(item)) throw new IllegalStateException("no umbrella in either hand");
        class_5272.Provider provider = class_5272.get(item, FLYING);
        if (provider == null) throw new IllegalStateException("no " + FLYING + " predicate for the umbrella");
        class_1657 other = new class_1657(class_1297.nextId(), new GameProfile(UUID.randomUUID(), "Alex"), CLIENT.field_1687);
        float own = provider.call(stack, CLIENT.field_1687, local, 0);
        float others = provider.call(stack, CLIENT.field_1687, other, 0);
        System.out.printf("%s held by you: %.1f, model %s; held by another player: %.1f, model %s%n",
                FLYING, own, model(own), others, model(others));
    }

    /** The umbrella's item model as the game picks it: the last override whose predicates all match. */
    private static String model(float flying) throws IOException {
        JsonObject model = ModLoader.readJson("assets/" + UMBRELLA.getNamespace() + "/models/item/" + UMBRELLA.getPath() + ".json");
        if (model == null) return "missing";
        String chosen = UMBRELLA.getNamespace() + ":item/" + UMBRELLA.getPath();
        if (model.has("overrides")) {
            for (JsonElement element : model.getAsJsonArray("overrides")) {
                JsonObject override = element.getAsJsonObject();
                boolean matches = true;
                for (Map.Entry<String, JsonElement> predicate : override.getAsJsonObject("predicate").entrySet()) {
                    // A predicate other than flying counts as 0, and a value at or above its
                    // threshold matches, so flying 1.0 against a threshold of 1 picks that
                    // override.
                    float value = predicate.getKey().equals(FLYING.toString()) ? flying : 0.0F;
                    matches &= value >= predicate.getValue().getAsFloat();
                }
                if (matches) chosen = override.get("model").getAsString();
            }
        }
        return chosen;
    }
}
