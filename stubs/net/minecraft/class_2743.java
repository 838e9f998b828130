package net.minecraft;

/** Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): an entity's id and velocity. */
public class class_2743 implements class_2596 {

    private final int id;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.id = entity.method_5628();
        this.velocity = entity.method_18798();
    }

    @Override
    public void apply(class_310 client) {
        // Only the local player takes it here; the game moves whichever entity has that id.
        if (client.field_1724 != null && client.field_1724.method_5628() == id) {
            client.field_1724.method_18799(velocity);
        }
    }
}
