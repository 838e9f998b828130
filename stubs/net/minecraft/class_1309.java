package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's LivingEntity (class_1309): alive or dead, elytra, sleeping, hands and a random source. */
public abstract class class_1309 extends class_1297 {

    private final class_5819 random = new class_5819();
    public boolean alive = true;
    /** Gliding with an elytra. */
    public boolean fallFlying;
    public boolean sleeping;

    protected class_1309(int id, UUID uuid, class_1937 world) {
        super(id, uuid, world);
    }

    /** getMainHandStack */
    public abstract class_1799 method_6047();

    /** getOffHandStack */
    public abstract class_1799 method_6079();

    @Override
    public boolean method_5805() {
        return alive;
    }

    /** isFallFlying */
    public boolean method_6128() {
        return fallFlying;
    }

    /** isSleeping */
    public boolean method_6113() {
        return sleeping;
    }

    /** getRandom */
    public class_5819 method_6051() {
        return random;
    }
}
