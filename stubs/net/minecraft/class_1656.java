package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656). */
public final class class_1656 {

    /** allowFlying */
    public boolean field_7478;
}
