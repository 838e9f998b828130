/*
 * Enforces a minimum gap between accepted packets for each player. Every instance stores the
 * System.nanoTime of the last accepted packet per UUID, and it rejects any packet that comes
 * sooner than its interval. A rejected packet leaves the stored time unchanged, so the gap is
 * always measured from the last accepted one.
 */
package ZaldeTia.customumbrella.common.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Per-player rate limiter that guards toggle and movement packets separately. */
public final class PacketRateLimiter {

    private static final long TOGGLE_MIN_INTERVAL_NANOS = 100_000_000L; // 100 ms
    private static final long MOVEMENT_MIN_INTERVAL_NANOS = 30_000_000L; // 30 ms

    private final Map<UUID, Long> lastAccepted = new ConcurrentHashMap<>();
    private final long minIntervalNanos;

    private PacketRateLimiter(long minIntervalNanos) {
        this.minIntervalNanos = minIntervalNanos;
    }

    public static PacketRateLimiter forToggle() {
        return new PacketRateLimiter(TOGGLE_MIN_INTERVAL_NANOS);
    }

    public static PacketRateLimiter forMovement() {
        return new PacketRateLimiter(MOVEMENT_MIN_INTERVAL_NANOS);
    }

    /**
     * With the 30 ms interval, a packet accepted at t=0 makes one at t=20 ms fail, while one at
     * t=30 ms passes and becomes the new reference.
     */
    public boolean tryAccept(UUID playerId) {
        long now = System.nanoTime();
        Long previous = lastAccepted.get(playerId);
        // A null entry means no packet has been accepted yet, so the first packet is always
        // accepted.
        if (previous != null && now - previous < minIntervalNanos) {
            return false;
        }
        lastAccepted.put(playerId, now);
        return true;
    }

    public void clear(UUID playerId) {
        lastAccepted.remove(playerId);
    }
}
