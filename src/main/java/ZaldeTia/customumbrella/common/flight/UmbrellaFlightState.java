package ZaldeTia.customumbrella.common.flight;

/**
 * A player's umbrella flight state. Per-tick flight data lives in the server-owned maps
 * of {@link UmbrellaFlightManager}, not in this enum.
 */
public enum UmbrellaFlightState {
    /**
     * A missing map entry means the same as INACTIVE.
     */
    INACTIVE,
    ACTIVE
}
