/*
 * Checks UmbrellaFlightPhysics.computeNextVelocity directly, without running the game: the target
 * velocity each mix of flags and yaw gives, and the per-axis step toward it.
 */
package ZaldeTia.customumbrella.common.flight;

import static ZaldeTia.customumbrella.common.network.FlightInputFlags.ASCEND;
import static ZaldeTia.customumbrella.common.network.FlightInputFlags.BACKWARD;
import static ZaldeTia.customumbrella.common.network.FlightInputFlags.DESCEND;
import static ZaldeTia.customumbrella.common.network.FlightInputFlags.FORWARD;
import static ZaldeTia.customumbrella.common.network.FlightInputFlags.LEFT;
import static ZaldeTia.customumbrella.common.network.FlightInputFlags.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.class_243;

class UmbrellaFlightPhysicsTest {

    /** One tick at rate 1, so the result is the target itself: speed 0.6 across, 0.5 up. */
    private static class_243 target(int input, float yaw) {
        return UmbrellaFlightPhysics.computeNextVelocity(class_243.field_1353, (byte) input, yaw, 0.6, 0.5, 1.0, 1.0);
    }

    private static void assertVelocity(double x, double y, double z, class_243 v) {
        assertEquals(x, v.field_1352, 1e-9, "x of " + v);
        assertEquals(y, v.field_1351, 1e-9, "y of " + v);
        assertEquals(z, v.field_1350, 1e-9, "z of " + v);
    }

    @Test
    void targetFollowsYawIsNormalisedAndOppositeKeysCancel() {
        // At yaw 0 forward is +z and right is -x; at yaw 90 forward turns to -x.
        assertVelocity(0, 0, 0.6, target(FORWARD, 0));
        assertVelocity(-0.6, 0, 0, target(FORWARD, 90));
        assertVelocity(0, 0, -0.6, target(BACKWARD, 0));
        assertVelocity(-0.6, 0, 0, target(RIGHT, 0));
        assertVelocity(0.6, 0, 0, target(LEFT, 0));
        // Forward plus right is scaled so the horizontal length stays 0.6: each axis gets 0.6 / √2
        // ≈ 0.4243, while up keeps its own 0.5.
        double diagonal = 0.6 / Math.sqrt(2);
        assertVelocity(-diagonal, 0.5, diagonal, target(FORWARD | RIGHT | ASCEND, 0));
        assertVelocity(0, -0.5, 0, target(DESCEND, 0));
        // Each opposite pair cancels, so all keys together give zero.
        assertVelocity(0, 0, 0, target(FORWARD | BACKWARD | LEFT | RIGHT | ASCEND | DESCEND, 0));
    }

    @Test
    void heldAxesAccelerateAndReleasedAxesDecelerate() {
        class_243 current = new class_243(0.4, 0.2, 0.0);
        // Forward at yaw 0 drives z, which rises by 0.25 of its gap: 0 + 0.6 × 0.25 = 0.15; x and
        // y have target 0 and each loses half its value: 0.4 to 0.2 and 0.2 to 0.1.
        class_243 next = UmbrellaFlightPhysics.computeNextVelocity(current, FORWARD, 0, 0.6, 0.5, 0.25, 0.5);
        assertVelocity(0.2, 0.1, 0.15, next);
    }
}
