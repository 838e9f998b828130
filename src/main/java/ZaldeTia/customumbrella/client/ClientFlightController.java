package ZaldeTia.customumbrella.client;

import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.network.FlightInputFlags;
import ZaldeTia.customumbrella.common.network.ModNetworking;
import ZaldeTia.customumbrella.common.registry.ModSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Client-side flight state. Holds the local copy of the flying flag, sends
 * the held movement keys to the server every tick while flying, drives
 * particles/sounds, and exposes the flag to rendering and HUD code.
 *
 * <p>The flag is only changed by {@link #onStateSync}, i.e. by what the
 * server sends back; the client itself only reports which keys are held.
 *
 * <h2>Threading</h2>
 * {@link #onStateSync} is dispatched to the main client thread by the
 * S2C receiver registered in {@link CustomUmbrellaModClient}.
 */
@Environment(EnvType.CLIENT)
public final class ClientFlightController {

    /**
     * Written only by onStateSync; HUD, mixin and model predicate read it through isFlying().
     * ticksSinceEnabled is only touched on the main client thread.
     */
    private static volatile boolean flying = false;
    private static int ticksSinceEnabled = 0;
    private static final int WIND_SOUND_INTERVAL_TICKS = 30;
    private static final int PARTICLE_INTERVAL_TICKS = 4;

    private ClientFlightController() {}

    /** Called when the server sends a state change for the local player. */
    public static void onStateSync(final boolean nowFlying) {
        // Transition effects (open / close sounds) only when the state actually flips.
        boolean wasFlying = flying;
        flying = nowFlying;
        if (nowFlying && !wasFlying) {
            // Reset on every off-to-on flip. The counter is incremented before the effect checks,
            // so the first tick sees 1: particles on ticks 4, 8, 12, wind on ticks 30, 60.
            ticksSinceEnabled = 0;
            playLocalSound(ModSounds.UMBRELLA_OPEN);
        } else if (!nowFlying && wasFlying) {
            playLocalSound(ModSounds.UMBRELLA_CLOSE);
        }
    }

    public static boolean isFlying() {
        return flying;
    }

    // =========================================================================
    // Tick
    // =========================================================================

    /** Called once per client tick. Sends movement packets and triggers effects. */
    public static void tick() {
        // Once the server's off state arrives, nothing more is sent and no effects run.
        if (!flying) return;

        // Bit flags: 1 forward, 2 backward, 4 left, 8 right, 0x10 ascend, 0x20 descend.
        byte flags = 0;
        // Example: forward + right + ascend gives 1 | 8 | 0x10 = 0x19. Opposite keys can both be
        // set, and bits 0x40 and 0x80 stay clear.
        if (ClientKeyMappings.FORWARD.method_1434()) flags |= FlightInputFlags.FORWARD;
        if (ClientKeyMappings.BACKWARD.method_1434()) flags |= FlightInputFlags.BACKWARD;
        if (ClientKeyMappings.LEFT.method_1434()) flags |= FlightInputFlags.LEFT;
        if (ClientKeyMappings.RIGHT.method_1434()) flags |= FlightInputFlags.RIGHT;
        if (ClientKeyMappings.ASCEND.method_1434()) flags |= FlightInputFlags.ASCEND;
        if (ClientKeyMappings.DESCEND.method_1434()) flags |= FlightInputFlags.DESCEND;

        // Always send the packet, even if no keys are pressed.
        class_2540 buf = PacketByteBufs.create();
        // A zero byte still reports that every key is released.
        buf.writeByte(flags);
        ClientPlayNetworking.send(ModNetworking.MOVEMENT_CHANNEL, buf);

        ticksSinceEnabled++;
        tickWindSound();
        tickParticles();
    }

    /** Plays the wind sound at a fixed interval. */
    private static void tickWindSound() {
        if (!ClientConfig.PLAY_SOUNDS.get()) return;

        if (ticksSinceEnabled % WIND_SOUND_INTERVAL_TICKS == 0) {
            playLocalSound(ModSounds.UMBRELLA_WIND);
        }
    }

    private static void tickParticles() {
        if (!ClientConfig.SHOW_FLIGHT_PARTICLES.get()) return;
        if (ticksSinceEnabled % PARTICLE_INTERVAL_TICKS != 0) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        // Cloud particle just above the player's feet with a random
        // horizontal scatter, drifting slowly downwards.
        double x = mc.field_1724.method_23317() + (mc.field_1724.method_6051().method_43058() - 0.5) * 0.6;
        double y = mc.field_1724.method_23318() + 0.2;
        double z = mc.field_1724.method_23321() + (mc.field_1724.method_6051().method_43058() - 0.5) * 0.6;

        mc.field_1687.method_8406(
            class_2398.field_11204,
            x, y, z,
            0.0, -0.02, 0.0);
    }

    private static void playLocalSound(class_3414 sound) {
        if (!ClientConfig.PLAY_SOUNDS.get()) return;
        class_310 mc = class_310.method_1551();
        // Without a player the sound is dropped, for example for a state sync handled before the
        // player exists.
        if (mc.field_1724 == null) return;

        // Played locally on the client player.
        mc.field_1724.method_5783(sound, 0.4f, 1.0f);
    }

}
