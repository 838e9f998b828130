package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes (class_2398), with the one type the mod uses. */
public final class class_2398 {

    public static final class_2400 field_11204 = new class_2400(new class_2960("cloud"));

    private class_2398() {}
}
