/*
 * Drives the game booted by Main for every test: run and printedBy send typed commands and capture
 * what the game prints, and the other helpers read the player, the flight state and the config
 * files. reset boots the game once and records each config default, then before every test brings
 * the player, keys, screens and configs back to a known state, so tests can change any of these
 * freely.
 */
package ZaldeTia.customumbrella;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.customumbrella.client.ClientFlightController;
import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.config.ConfigValue;
import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

/**
 * Plays the mod in the stand-in game as the start does: boots it once from fabric.mod.json (in
 * the build's test-game folder), types commands, and puts the world back in order before each test.
 */
final class TestGame {

    /**
     * Maps each ConfigValue to its default; an empty map means the game is not yet booted, so the
     * first reset does the boot.
     */
    private static final Map<ConfigValue<Object>, Object> DEFAULTS = new HashMap<>();

    private TestGame() {}

    @SuppressWarnings("unchecked")
    static void reset() throws Exception {
        if (DEFAULTS.isEmpty()) {
            // The files are deleted before the boot so the load at start writes fresh defaults,
            // and the values captured below are defaults rather than what an earlier run left.
            Files.deleteIfExists(config("customumbrella-server.properties"));
            Files.deleteIfExists(config("customumbrella-client.properties"));
            Main.boot();
            for (Class<?> holder : List.of(ServerConfig.class, ClientConfig.class)) {
                // Every public field of the two config classes is cast to a ConfigValue, so a
                // public field of any other type would fail here.
                for (Field field : holder.getFields()) {
                    ConfigValue<Object> value = (ConfigValue<Object>) field.get(null);
                    DEFAULTS.put(value, value.get());
                }
            }
        }
        // An earlier test may have left the player disconnected or dead; both are undone before
        // the fixed list below.
        if (!player().field_13987.isConnected()) run("join");
        if (!player().method_5805()) run("respawn");
        // Leave and join clear the server's per-player flight state; the other commands undo each
        // state a test can switch on, and a final tick runs.
        run("leave", "join", "take", "spectator off", "elytra off", "riding off", "sleeping off", "hudhidden off",
                "screen off", "dimension overworld", "yaw 0", "tp 0 64 0", "release ctrl", "release f", "release up",
                "release down", "release left", "release right", "release u", "release p", "tick");
        // If the client still thinks it is flying, its sync handler is called directly to turn
        // flight off.
        if (ClientFlightController.isFlying()) ClientFlightController.onStateSync(false);
        // Configs are put back after the commands and then saved, so the files match the defaults
        // for tests that read them.
        DEFAULTS.forEach(ConfigValue::set);
        ServerConfig.save();
        ClientConfig.save();
        // Velocity, field_6017 and field_7478 are reset last, after the tick, so no tick changes
        // them before the test starts.
        player().method_18799(class_243.field_1353);
        player().field_6017 = 0.0F;
        player().method_31549().field_7478 = false;
    }

    /** Runs typed commands and returns what the game printed. */
    static String run(String... commands) throws Exception {
        return printedBy(() -> {
            for (String command : commands) Main.run(command);
        });
    }

    interface Action {
        void run() throws Exception;
    }

    static String printedBy(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 with autoflush on; finally restores the console even when a
        // command throws, and then the exception escapes and nothing is returned.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static class_3222 player() {
        return Main.player();
    }

    static boolean flyingOnServer() {
        return UmbrellaFlightManager.isFlying(player().method_5667());
    }

    /** Umbrella in the main hand, Ctrl+F, and the two ticks the toggle and its answer take. */
    static String fly() throws Exception {
        String printed = run("give main", "press ctrl+f", "tick 2");
        assertTrue(flyingOnServer() && ClientFlightController.isFlying(), printed);
        return printed;
    }

    static Path config(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name);
    }

    static Properties properties(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(config(name))) {
            properties.load(in);
        }
        return properties;
    }

    static int count(String text, String part) {
        // Limit -1 keeps trailing empty strings, so a match at the very end still counts: "a-b-"
        // split on "-" gives three pieces, so the count is 2; quote makes the part literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
