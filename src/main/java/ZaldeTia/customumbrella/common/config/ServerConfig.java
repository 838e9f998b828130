package ZaldeTia.customumbrella.common.config;

import ZaldeTia.customumbrella.CustomUmbrellaMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server-side gameplay config. Stored at
 * {@code <game>/config/customumbrella-server.properties}.
 *
 * <p>Holds the balance values (speed, acceleration, per-dimension
 * allow/deny). {@link #load()} / {@link #save()} round-trip the values
 * through a flat {@link java.util.Properties} file.
 */
public final class ServerConfig {

    /** Master switch for umbrella flight. */
    public static final ConfigValue<Boolean> ENABLED = new ConfigValue<>(true);

    /** Require the umbrella to be in a hand. */
    public static final ConfigValue<Boolean> REQUIRE_UMBRELLA_IN_HAND = new ConfigValue<>(true);

    /** Allow flight when the umbrella is in the main hand. */
    public static final ConfigValue<Boolean> ALLOW_MAIN_HAND = new ConfigValue<>(true);

    /** Allow flight when the umbrella is in the off-hand. */
    public static final ConfigValue<Boolean> ALLOW_OFF_HAND = new ConfigValue<>(true);

    /** Maximum horizontal flight speed (clamped to 0.05–5.0). */
    public static final ConfigValue<Double> FLIGHT_SPEED = new ConfigValue<>(0.6);

    /** Maximum vertical (ascend / descend) speed (clamped to 0.05–5.0). */
    public static final ConfigValue<Double> VERTICAL_SPEED = new ConfigValue<>(0.5);

    /** Acceleration when a directional key is held (clamped to 0.01–1.0). */
    public static final ConfigValue<Double> ACCELERATION = new ConfigValue<>(0.15);

    /** Deceleration when keys are released (clamped to 0.01–1.0). */
    public static final ConfigValue<Double> DECELERATION = new ConfigValue<>(0.20);

    /** Whether flight protects the player from fall damage. */
    public static final ConfigValue<Boolean> FALL_DAMAGE_PROTECTION = new ConfigValue<>(true);

    /** Whether flight is allowed in the Nether. */
    public static final ConfigValue<Boolean> ALLOW_FLIGHT_IN_NETHER = new ConfigValue<>(true);

    /** Whether flight is allowed in the End. */
    public static final ConfigValue<Boolean> ALLOW_FLIGHT_IN_END = new ConfigValue<>(true);

    /** Whether flight is allowed in non-vanilla dimensions. */
    public static final ConfigValue<Boolean> ALLOW_FLIGHT_IN_MODDED_DIMENSIONS = new ConfigValue<>(true);

    /**
     * Resolved once, when the class is loaded, from Fabric's config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("customumbrella-server.properties");

    private ServerConfig() {}

    /** Reads the config file if it exists, applies its values, then writes the file back. */
    public static void load() {
        // With no file, every key falls back to its current value, and save() then writes a
        // complete file.
        Properties props = new Properties();
        if (Files.exists(PATH)) {
            try (InputStream in = Files.newInputStream(PATH)) {
                props.load(in);
            } catch (IOException e) {
                CustomUmbrellaMod.LOGGER.warn("Failed to read server config, using defaults", e);
            }
        }

        ENABLED.set(getBoolean(props, "enabled", ENABLED.get()));
        REQUIRE_UMBRELLA_IN_HAND.set(getBoolean(props, "requireUmbrellaInHand", REQUIRE_UMBRELLA_IN_HAND.get()));
        ALLOW_MAIN_HAND.set(getBoolean(props, "allowMainHand", ALLOW_MAIN_HAND.get()));
        ALLOW_OFF_HAND.set(getBoolean(props, "allowOffHand", ALLOW_OFF_HAND.get()));
        // Numbers are parsed, then clamped: flightSpeed=10 becomes 5.0 and flightSpeed=0 becomes
        // 0.05. Text that does not parse keeps the current value.
        FLIGHT_SPEED.set(clamp(getDouble(props, "flightSpeed", FLIGHT_SPEED.get()), 0.05, 5.0));
        VERTICAL_SPEED.set(clamp(getDouble(props, "verticalSpeed", VERTICAL_SPEED.get()), 0.05, 5.0));
        // Acceleration and deceleration share the 0.01–1.0 range, so 1.5 is stored as 1.0.
        ACCELERATION.set(clamp(getDouble(props, "acceleration", ACCELERATION.get()), 0.01, 1.0));
        DECELERATION.set(clamp(getDouble(props, "deceleration", DECELERATION.get()), 0.01, 1.0));
        FALL_DAMAGE_PROTECTION.set(getBoolean(props, "fallDamageProtection", FALL_DAMAGE_PROTECTION.get()));
        ALLOW_FLIGHT_IN_NETHER.set(getBoolean(props, "allowFlightInNether", ALLOW_FLIGHT_IN_NETHER.get()));
        ALLOW_FLIGHT_IN_END.set(getBoolean(props, "allowFlightInEnd", ALLOW_FLIGHT_IN_END.get()));
        ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.set(getBoolean(props, "allowFlightInModdedDimensions", ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.get()));

        // Writing back stores the parsed and clamped values, so a 10 in the file becomes 5.0 on
        // disk. Keys not written by save() are removed.
        save();
    }

    public static void save() {
        Properties props = new Properties();
        props.setProperty("enabled", String.valueOf(ENABLED.get()));
        props.setProperty("requireUmbrellaInHand", String.valueOf(REQUIRE_UMBRELLA_IN_HAND.get()));
        props.setProperty("allowMainHand", String.valueOf(ALLOW_MAIN_HAND.get()));
        props.setProperty("allowOffHand", String.valueOf(ALLOW_OFF_HAND.get()));
        // String.valueOf on a Double gives text such as "0.6", which getDouble reads back
        // unchanged.
        props.setProperty("flightSpeed", String.valueOf(FLIGHT_SPEED.get()));
        props.setProperty("verticalSpeed", String.valueOf(VERTICAL_SPEED.get()));
        props.setProperty("acceleration", String.valueOf(ACCELERATION.get()));
        props.setProperty("deceleration", String.valueOf(DECELERATION.get()));
        props.setProperty("fallDamageProtection", String.valueOf(FALL_DAMAGE_PROTECTION.get()));
        props.setProperty("allowFlightInNether", String.valueOf(ALLOW_FLIGHT_IN_NETHER.get()));
        props.setProperty("allowFlightInEnd", String.valueOf(ALLOW_FLIGHT_IN_END.get()));
        props.setProperty("allowFlightInModdedDimensions", String.valueOf(ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.get()));
        try {
            // A write failure is only logged. The server keeps running with the in-memory values.
            Files.createDirectories(PATH.getParent());
            try (OutputStream out = Files.newOutputStream(PATH)) {
                props.store(out, "Custom Umbrella server-side configuration");
            }
        } catch (IOException e) {
            CustomUmbrellaMod.LOGGER.warn("Failed to write server config", e);
        }
    }

    private static boolean getBoolean(final Properties p, final String key, final boolean def) {
        // Same rule as the client: "on" becomes false, whereas a bad number keeps its previous
        // value.
        return Boolean.parseBoolean(p.getProperty(key, String.valueOf(def)));
    }

    private static double getDouble(final Properties p, final String key, final double def) {
        try {
            // Text such as "fast" throws NumberFormatException, which returns def, the value held
            // before loading.
            return Double.parseDouble(p.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double clamp(final double v, final double min, final double max) {
        // Assumes min <= max. For example, clamp(7, 0.05, 5.0) = 5.0 and clamp(0.001, 0.01, 1.0) =
        // 0.01.
        return Math.max(min, Math.min(max, v));
    }
}
