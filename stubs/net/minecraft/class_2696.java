package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilitiesS2CPacket (class_2696), carrying allowFlying. */
public class class_2696 implements class_2596 {

    /**
     * Only allowFlying travels here; the game's packet also carries the other abilities and both
     * speeds.
     */
    private final boolean allowFlying;

    public class_2696(class_1656 abilities) {
        this.allowFlying = abilities.field_7478;
    }

    @Override
    public void apply(class_310 client) {
        if (client.field_1724 != null) client.field_1724.method_31549().field_7478 = allowFlying;
    }
}
