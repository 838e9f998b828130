package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player; its sounds are printed. */
public class class_746 extends class_1657 {

    public class_746(int id, GameProfile profile, class_638 world) {
        super(id, profile, world);
    }

    /** playSound */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.printf("sound %s (volume %.1f, pitch %.1f)%n", sound.method_14833(), volume, pitch);
    }
}
