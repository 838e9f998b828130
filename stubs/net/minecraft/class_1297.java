package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Minecraft's Entity (class_1297): id, position, velocity, facing, and the flags the mod reads. */
public abstract class class_1297 {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id;
    private final UUID uuid;
    private class_1937 world;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private boolean noGravity;
    /** fallDistance */
    public float field_6017;
    /** Whether the entity rides a vehicle. */
    public boolean riding;

    protected class_1297(int id, UUID uuid, class_1937 world) {
        this.id = id;
        this.uuid = uuid;
        this.world = world;
    }

    public static int nextId() {
        return NEXT_ID.incrementAndGet();
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getPos */
    public class_243 method_19538() {
        return pos;
    }

    /** getX */
    public double method_23317() {
        return pos.field_1352;
    }

    /** getY */
    public double method_23318() {
        return pos.field_1351;
    }

    /** getZ */
    public double method_23321() {
        return pos.field_1350;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    /** requestTeleport */
    public void method_5859(double x, double y, double z) {
        setPos(new class_243(x, y, z));
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** setVelocity */
    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** setNoGravity */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** hasNoGravity */
    public boolean method_5740() {
        return noGravity;
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    /** hasVehicle */
    public boolean method_5765() {
        // Reads a plain flag in this stub, unlike Minecraft, which checks for a vehicle entity.
        return riding;
    }

    /** isAlive */
    public boolean method_5805() {
        // Always true in this stub, unlike Minecraft, where an entity stops being alive once it is
        // removed.
        return true;
    }
}
