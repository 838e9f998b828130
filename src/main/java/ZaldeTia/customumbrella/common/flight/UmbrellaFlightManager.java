package ZaldeTia.customumbrella.common.flight;

import ZaldeTia.customumbrella.CustomUmbrellaMod;
import ZaldeTia.customumbrella.common.config.ServerConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3222;

/**
 * In-memory owner of umbrella flight state, the last inbound input byte, and the current
 * per-player velocity for smoothed acceleration/deceleration.
 */
public final class UmbrellaFlightManager {

    // Per-player flight state. Absent means INACTIVE.
    private static final Map<UUID, UmbrellaFlightState> STATES = new ConcurrentHashMap<>();

    // Most recent input byte received from each player's client. Cleared on disable.
    private static final Map<UUID, Byte> LATEST_INPUTS = new ConcurrentHashMap<>();

    // Per-player current velocity used for smoothed acceleration/deceleration. Carried tick
    // to tick so the player builds momentum and glides rather than stopping instantly.
    private static final Map<UUID, class_243> CURRENT_VELOCITY = new ConcurrentHashMap<>();

    // The player's mayfly flag before umbrella flight took over, restored on disable().
    private static final Map<UUID, Boolean> ORIGINAL_MAYFLY = new ConcurrentHashMap<>();

    // Server-authoritative dead-reckoning: the position we believe the player is at, updated
    // each tick from their velocity. Compared against the reported position to catch
    // implausible jumps.
    private static final Map<UUID, class_243> EXPECTED_POSITION = new ConcurrentHashMap<>();

    // Monotonic nanosecond timestamp of each player's most recent input packet. Inputs older
    // than INPUT_STALE_THRESHOLD_NANOS are treated as released (no acceleration), so a stale
    // acceleration byte can never drag a player along indefinitely.
    private static final Map<UUID, Long> LAST_INPUT_TIME = new ConcurrentHashMap<>();
    /**
     * 500,000,000 ns is 0.5 s, about 10 ticks at the usual 20 ticks per second.
     */
    private static final long INPUT_STALE_THRESHOLD_NANOS = 500_000_000L; // 500 ms

    private UmbrellaFlightManager() {
    }

    /**
     * A missing entry reads as INACTIVE, so clearing the maps stops flight for everyone.
     */
    public static UmbrellaFlightState getState(UUID playerId) {
        return STATES.getOrDefault(playerId, UmbrellaFlightState.INACTIVE);
    }

    public static boolean isFlying(UUID playerId) {
        return getState(playerId) == UmbrellaFlightState.ACTIVE;
    }

    /**
     * Enable umbrella flight for {@code player} only if {@link UmbrellaFlightRules#canFly}
     * currently allows it.
     *
     * @return {@code true} if flight is active afterwards (including when it already was);
     *         {@code false} if the player was not eligible for flight.
     */
    public static boolean tryEnable(class_3222 player) {
        UUID id = player.method_5667();
        // The early return keeps a second enable from overwriting the saved mayfly value with the
        // forced true one.
        if (isFlying(id)) return true;
        if (!UmbrellaFlightRules.canFly(player)) return false;

        STATES.put(id, UmbrellaFlightState.ACTIVE);
        // Seed the dead-reckoning position from the player's real position so the first
        // correction check doesn't have to deal with an uninitialized value.
        EXPECTED_POSITION.put(id, player.method_19538());
        player.method_5875(true);
        // This must run before the next line. In the other order the saved value is always true,
        // and disable can never restore the real one.
        ORIGINAL_MAYFLY.put(id, player.method_31549().field_7478);
        player.method_31549().field_7478 = true;
        player.method_7355();
        CustomUmbrellaMod.LOGGER.debug("Umbrella flight ENABLED for {}", player.method_7334().getName());
        return true;
    }

    /**
     * Disable umbrella flight and restore any original mayfly state. The no-gravity
     * flag is cleared but velocity is left untouched, so vanilla physics resumes from where
     * the player is — no position snap.
     */
    public static void disable(class_3222 player) {
        UUID id = player.method_5667();
        // remove returns the previous state. It is used below so fall distance is reset and the
        // log written only when flight was active.
        UmbrellaFlightState previous = STATES.remove(id);
        LATEST_INPUTS.remove(id);
        LAST_INPUT_TIME.remove(id);
        CURRENT_VELOCITY.remove(id);
        EXPECTED_POSITION.remove(id);
        // Runs even for a player who never flew. For such a player every map removal above does
        // nothing.
        player.method_5875(false);
        Boolean originalMayfly = ORIGINAL_MAYFLY.remove(id);
        // Null when flight was never enabled through tryEnable or the entry was cleared. The
        // mayfly flag is then left as it is.
        if (originalMayfly != null) {
            player.method_31549().field_7478 = originalMayfly;
            player.method_7355();
        }
        // Clear accumulated fall distance so landing after umbrella flight doesn't deal damage.
        if (previous == UmbrellaFlightState.ACTIVE) {
            if (ServerConfig.FALL_DAMAGE_PROTECTION.get()) {
                player.field_6017 = 0.0F;
            }
            CustomUmbrellaMod.LOGGER.debug("Umbrella flight DISABLED for {}", player.method_7334().getName());
        }
    }

    /** Toggle umbrella flight: disables if active, otherwise enables only if {@link UmbrellaFlightRules#canFly} permits it. */
    public static UmbrellaFlightState toggle(class_3222 player) {
        if (isFlying(player.method_5667())) {
            disable(player);
            return UmbrellaFlightState.INACTIVE;
        }
        return tryEnable(player) ? UmbrellaFlightState.ACTIVE : UmbrellaFlightState.INACTIVE;
    }

    /** Drop all stored state for a player without touching the player entity or its mayfly flag. */
    public static void clearState(UUID playerId) {
        STATES.remove(playerId);
        LATEST_INPUTS.remove(playerId);
        LAST_INPUT_TIME.remove(playerId);
        CURRENT_VELOCITY.remove(playerId);
        EXPECTED_POSITION.remove(playerId);
        ORIGINAL_MAYFLY.remove(playerId);
    }

    /** Clear all maps on server stop. */
    public static void clearAll() {
        STATES.clear();
        LATEST_INPUTS.clear();
        LAST_INPUT_TIME.clear();
        CURRENT_VELOCITY.clear();
        EXPECTED_POSITION.clear();
        ORIGINAL_MAYFLY.clear();
    }

    public static void setLatestInput(UUID playerId, byte inputFlags) {
        LATEST_INPUTS.put(playerId, inputFlags);
        // nanoTime is monotonic, so wall-clock changes do not affect the staleness check.
        LAST_INPUT_TIME.put(playerId, System.nanoTime());
    }

    /**
     * The input flags to apply on the current tick, or 0 (released) if the last input packet
     * is older than {@link #INPUT_STALE_THRESHOLD_NANOS}. Without this guard, a player whose
     * client stops sending input while holding forward would keep accelerating.
     */
    public static byte getEffectiveInput(UUID playerId) {
        Long lastTime = LAST_INPUT_TIME.get(playerId);
        if (lastTime == null) return 0;
        // Comparing the difference, not the raw timestamps, stays correct if nanoTime wraps.
        // Example: input at t and tick at t+600 ms gives 600,000,000 > 500,000,000, so the input
        // counts as released.
        if (System.nanoTime() - lastTime > INPUT_STALE_THRESHOLD_NANOS) return 0;
        return LATEST_INPUTS.getOrDefault(playerId, (byte) 0);
    }

    /** Re-anchor the dead-reckoning position (e.g. after a world change) so the next tick doesn't snap. */
    public static void resetExpectedPosition(UUID playerId, class_243 newPosition) {
        // Ignored for players who are not flying, so no expected position exists without active
        // flight.
        if (isFlying(playerId)) {
            EXPECTED_POSITION.put(playerId, newPosition);
        }
    }

    /**
     * Advance one flight tick for {@code player}: smoothly accelerate/decelerate velocity
     * toward the target derived from their held input, apply it authoritatively, send it to
     * the client, and suppress fall damage.
     * <p>
     * Position correction: the expected position is dead-reckoned from velocity each tick,
     * and if the player's actual position is farther from it than three ticks of
     * {@link UmbrellaFlightPhysics#maxPossibleSpeed} plus 0.5 blocks, they're snapped back.
     */
    public static void applyMovementTick(class_3222 player) {
        UUID id = player.method_5667();
        double flightSpeed = ServerConfig.FLIGHT_SPEED.get();
        double verticalSpeed = ServerConfig.VERTICAL_SPEED.get();
        double acceleration = ServerConfig.ACCELERATION.get();
        double deceleration = ServerConfig.DECELERATION.get();

        // Speed check: compare the player's actual position against what we predicted
        // from last tick's velocity.
        class_243 expected = EXPECTED_POSITION.get(id);
        // Skipped when no expected position is stored. tryEnable seeds one, so a check runs from
        // the first tick.
        if (expected != null) {
            double maxSpeed = UmbrellaFlightPhysics.maxPossibleSpeed(flightSpeed, verticalSpeed);
            // Generous tolerance (3 ticks of travel + 0.5 slack) to absorb lag/jitter.
            double tolerance = maxSpeed * 3.0 + 0.5;
            double distSq = player.method_19538().method_1025(expected);
            // Squared distances are compared to avoid a square root.
            if (distSq > tolerance * tolerance) {
                player.method_5859(expected.field_1352, expected.field_1351, expected.field_1350);
                CustomUmbrellaMod.LOGGER.debug("Corrected implausible umbrella-flight position for {}",
                        player.method_7334().getName());
            }
        }

        byte input = getEffectiveInput(id);
        // With no stored velocity, for example on the first tick after enabling, the player starts
        // from rest and not from their previous motion.
        class_243 current = CURRENT_VELOCITY.getOrDefault(id, class_243.field_1353);
        class_243 newVelocity = UmbrellaFlightPhysics.computeNextVelocity(
                current, input, player.method_36454(),
                flightSpeed, verticalSpeed, acceleration, deceleration
        );

        CURRENT_VELOCITY.put(id, newVelocity);
        // The next tick's prediction is taken from the position after any snap above, plus the new
        // velocity.
        EXPECTED_POSITION.put(id, player.method_19538().method_1019(newVelocity));

        // Apply authoritatively: set motion and push it to the client so prediction reconciles.
        player.method_18799(newVelocity);
        player.field_13987.method_14364(new class_2743(player));

        // Keep fall distance at zero while flying.
        if (ServerConfig.FALL_DAMAGE_PROTECTION.get()) {
            // Reset every tick so fall distance never builds up during flight.
            player.field_6017 = 0.0F;
        }
    }
}
