/*
 * Defines one byte of client flight input, with each of six directions on its own bit and a mask
 * that covers exactly those six bits.
 */
package ZaldeTia.customumbrella.common.network;

/** Centralised bit definitions for client input forwarded to the server. */
public final class FlightInputFlags {

    public static final byte FORWARD     = 1 << 0;
    public static final byte BACKWARD    = 1 << 1;
    public static final byte LEFT        = 1 << 2;
    public static final byte RIGHT       = 1 << 3;
    public static final byte ASCEND      = 1 << 4;
    public static final byte DESCEND     = 1 << 5;

    /**
     * The six bits 0 to 5 give a mask of 0x3F, so any byte ANDed with it keeps only known
     * directions, for example 0xFF becomes 0x3F.
     */
    public static final byte KNOWN_BITS_MASK =
            FORWARD | BACKWARD | LEFT | RIGHT | ASCEND | DESCEND;

    private FlightInputFlags() {}
}
