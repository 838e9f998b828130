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
 * Client-only config. Holds toggles for visual / audio polish that have no
 * server-side meaning (every flag here is purely cosmetic).
 *
 * <p>Gameplay values live in {@link ServerConfig}.
 *
 * <p>Stored as a flat {@link java.util.Properties} file at
 * {@code <game>/config/customumbrella-client.properties}.
 */
public final class ClientConfig {

    /** Whether a small status indicator is drawn on the HUD. */
    public static final ConfigValue<Boolean> SHOW_FLIGHT_STATUS = new ConfigValue<>(true);

    /** Whether particle trails appear during flight. */
    public static final ConfigValue<Boolean> SHOW_FLIGHT_PARTICLES = new ConfigValue<>(true);

    /** Whether the wind and open/close sounds play. */
    public static final ConfigValue<Boolean> PLAY_SOUNDS = new ConfigValue<>(true);

    /** Whether the FOV widening during flight is active. */
    public static final ConfigValue<Boolean> CAMERA_EFFECTS = new ConfigValue<>(true);

    /**
     * Resolved once, when the class is loaded, from Fabric's config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("customumbrella-client.properties");

    private ClientConfig() {}

    /** Reads the config file if it exists, applies its values, then writes the file back. */
    public static void load() {
        Properties props = new Properties();
        // A missing file leaves props empty, so every value keeps its current one.
        if (Files.exists(PATH)) {
            try (InputStream in = Files.newInputStream(PATH)) {
                props.load(in);
            } catch (IOException e) {
                CustomUmbrellaMod.LOGGER.warn("Failed to read client config, using defaults", e);
            }
        }

        // The current value is the fallback, so a missing key keeps what is in memory, which is
        // the default on first load.
        SHOW_FLIGHT_STATUS.set(getBoolean(props, "showFlightStatus", SHOW_FLIGHT_STATUS.get()));
        SHOW_FLIGHT_PARTICLES.set(getBoolean(props, "showFlightParticles", SHOW_FLIGHT_PARTICLES.get()));
        PLAY_SOUNDS.set(getBoolean(props, "playSounds", PLAY_SOUNDS.get()));
        CAMERA_EFFECTS.set(getBoolean(props, "cameraEffects", CAMERA_EFFECTS.get()));

        // Persist back so the file always reflects what was actually loaded.
        save();
    }

    /**
     * Rewrites the whole file from the four values; keys not written here are dropped, and a write
     * failure is only logged.
     */
    public static void save() {
        Properties props = new Properties();
        props.setProperty("showFlightStatus", String.valueOf(SHOW_FLIGHT_STATUS.get()));
        props.setProperty("showFlightParticles", String.valueOf(SHOW_FLIGHT_PARTICLES.get()));
        props.setProperty("playSounds", String.valueOf(PLAY_SOUNDS.get()));
        props.setProperty("cameraEffects", String.valueOf(CAMERA_EFFECTS.get()));
        try {
            Files.createDirectories(PATH.getParent());
            try (OutputStream out = Files.newOutputStream(PATH)) {
                props.store(out, "Custom Umbrella client-side configuration");
            }
        } catch (IOException e) {
            CustomUmbrellaMod.LOGGER.warn("Failed to write client config", e);
        }
    }

    private static boolean getBoolean(final Properties p, final String key, final boolean def) {
        // Only a missing key uses def. Any other text except "true" (in any case) becomes false,
        // for example "yes" or "1".
        return Boolean.parseBoolean(p.getProperty(key, String.valueOf(def)));
    }
}
