package net.minecraft;

import net.fabricmc.loader.impl.ReturnInjections;

/** Stand-in for Minecraft's GameRenderer (class_757): the field of view, with the mods' injections at its return. */
public class class_757 {

    private static final double BASE_FOV = 70.0;

    /** getFov(Camera, float tickDelta, boolean changingFov) */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return ReturnInjections.onReturn(this, "method_3196", BASE_FOV, camera, tickDelta, changingFov);
    }
}
