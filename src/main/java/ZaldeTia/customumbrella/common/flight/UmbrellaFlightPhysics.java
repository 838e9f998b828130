package ZaldeTia.customumbrella.common.flight;

import ZaldeTia.customumbrella.common.network.FlightInputFlags;

import net.minecraft.class_243;

/**
 * Pure, static tick physics for umbrella flight.
 * <p>
 * The server smoothly steers the player's velocity toward a target each tick at a configurable
 * {@code acceleration} (building speed) and decelerates toward zero at a configurable
 * {@code deceleration} (gliding to a stop). Held directional input defines the target
 * direction and speed.
 */
public final class UmbrellaFlightPhysics {

    private UmbrellaFlightPhysics() {
    }

    /**
     * Compute the next server-side velocity vector for one tick.
     * <p>
     * Steering input (from the 6-bit input byte) defines a <em>target</em> velocity in the
     * player's facing direction. The player's current velocity is then pulled toward that
     * target by the given rate per axis: {@code acceleration} when the target axis is non-zero
     * (building speed), {@code deceleration} when the target axis is zero (gliding to a stop).
     *
     * @param current         the player's current authoritative velocity this tick
     * @param inputFlags      6-bit movement input byte from the client
     * @param playerYawDegrees the player's horizontal facing direction (yaw) in degrees
     * @param flightSpeed     target forward/backward/strafe speed in blocks/tick
     * @param verticalSpeed   target ascent/descent speed in blocks/tick
     * @param acceleration    per-tick acceleration factor toward a non-zero target
     * @param deceleration    per-tick factor toward zero when coasting/braking
     * @return the new authoritative velocity to apply server-side
     */
    public static class_243 computeNextVelocity(
            class_243 current,
            byte inputFlags,
            float playerYawDegrees,
            double flightSpeed,
            double verticalSpeed,
            double acceleration,
            double deceleration
    ) {
        // Bits 0 to 5 are forward, backward, left, right, ascend and descend. Higher bits are
        // ignored.
        boolean forward = (inputFlags & FlightInputFlags.FORWARD) != 0;
        boolean backward = (inputFlags & FlightInputFlags.BACKWARD) != 0;
        boolean strafeLeft = (inputFlags & FlightInputFlags.LEFT) != 0;
        boolean strafeRight = (inputFlags & FlightInputFlags.RIGHT) != 0;
        boolean ascend = (inputFlags & FlightInputFlags.ASCEND) != 0;
        boolean descend = (inputFlags & FlightInputFlags.DESCEND) != 0;

        // Resolve the held horizontal-plane keys into a normalized direction vector.
        double forwardAxis = 0.0;
        double strafeAxis = 0.0;

        // Opposite keys on one axis cancel to 0.
        if (forward) forwardAxis += 1.0;
        if (backward) forwardAxis -= 1.0;
        if (strafeRight) strafeAxis += 1.0;
        if (strafeLeft) strafeAxis -= 1.0;

        double yawRad = Math.toRadians(playerYawDegrees);
        double sinYaw = Math.sin(yawRad);
        double cosYaw = Math.cos(yawRad);

        // Turns local input into world axes by yaw. Example: yaw 0 gives forward (0, +1) and right
        // (-1, 0). Yaw 90 gives forward ≈ (-1, 0).
        double dx = forwardAxis * (-sinYaw) + strafeAxis * (-cosYaw);
        double dz = forwardAxis * cosYaw + strafeAxis * (-sinYaw);

        // Normalize horizontal movement so diagonal keys don't exceed flightSpeed.
        double horizontalLenSq = dx * dx + dz * dz;
        // Lengths up to 1 are left alone. Forward plus right has length √2 ≈ 1.414, so each
        // component is scaled to ≈ 0.707.
        if (horizontalLenSq > 1.0) {
            double horizontalLen = Math.sqrt(horizontalLenSq);
            dx /= horizontalLen;
            dz /= horizontalLen;
        }

        double targetX = dx * flightSpeed;
        double targetZ = dz * flightSpeed;

        double verticalAxis = 0.0;
        if (ascend) verticalAxis += 1.0;
        if (descend) verticalAxis -= 1.0;
        // Defensive clamp: verticalAxis is already one of 0, ±1 (both keys cancel out), but a
        // future change to the bitmask can't silently raise the vertical target speed.
        verticalAxis = Math.max(-1.0, Math.min(1.0, verticalAxis));

        double targetY = verticalAxis * verticalSpeed;

        // Move each axis toward its target at an independent rate: accelerate when the player
        // asserts a direction on that axis, decelerate (glide) when that axis's keys are released.
        double newX = smoothAxis(current.field_1352, targetX, acceleration, deceleration);
        double newY = smoothAxis(current.field_1351, targetY, acceleration, deceleration);
        double newZ = smoothAxis(current.field_1350, targetZ, acceleration, deceleration);

        return new class_243(newX, newY, newZ);
    }

    /**
     * Move a single velocity axis one tick toward {@code target}. If {@code target} is non-zero
     * the axis is accelerating (use {@code acceleration}); if {@code target} is zero the axis
     * is coasting/braking toward stillness (use {@code deceleration}).
     */
    private static double smoothAxis(double current, double target, double acceleration, double deceleration) {
        // Uses an exact zero test, so any non-zero target uses acceleration. Rate 1 jumps straight
        // to the target and rate 0 keeps the current value.
        double rate = (target == 0.0) ? deceleration : acceleration;
        // Example: current 0, target 0.5, rate 0.2 gives 0.1, then 0.18. Decelerating from 0.5 at
        // rate 0.1 gives 0.45, shrinking by a tenth each tick without reaching exactly zero.
        return current + (target - current) * rate;
    }

    /**
     * The fastest target speed per tick under the configured horizontal and vertical speeds.
     * Used by the server-authoritative dead-reckoning check.
     */
    public static double maxPossibleSpeed(double flightSpeed, double verticalSpeed) {
        // Length of a target with full horizontal and vertical input. Example: 0.5 and 0.3 give
        // √0.34 ≈ 0.583.
        return Math.sqrt(flightSpeed * flightSpeed + verticalSpeed * verticalSpeed);
    }
}
