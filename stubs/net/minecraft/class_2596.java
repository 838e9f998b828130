package net.minecraft;

/** Stand-in for Minecraft's Packet (class_2596), limited to packets the server sends to the client. */
public interface class_2596 {

    /** Applies the packet on the client. */
    void apply(class_310 client);
}
