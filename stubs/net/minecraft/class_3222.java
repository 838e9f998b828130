package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's player, moved by the server each tick. */
public class class_3222 extends class_1657 {

    private static final double GRAVITY = 0.08;

    /** networkHandler */
    public class_3244 field_13987;

    public class_3222(GameProfile profile, class_1937 world) {
        super(nextId(), profile, world);
    }

    /** sendAbilitiesUpdate: sends the abilities to the player's client. */
    public void method_7355() {
        if (field_13987 != null) field_13987.method_14364(new class_2696(method_31549()));
    }

    /**
     * One tick of movement: the velocity moves the player; a flat ground at {@code groundY} stops a
     * fall, dealing the fall damage the game would; then gravity (unless no-gravity) and drag apply.
     */
    public void tickMovement(double groundY) {
        if (!method_5805()) return;
        class_243 from = method_19538();
        class_243 v = method_18798();
        double y = Math.max(groundY, from.field_1351 + v.field_1351);
        if (y < from.field_1351) field_6017 += (float) (from.field_1351 - y);
        setPos(new class_243(from.field_1352 + v.field_1352, y, from.field_1350 + v.field_1350));
        boolean onGround = y <= groundY;
        if (onGround) {
            if (field_6017 > 3.0F) {
                System.out.printf("%s takes %d fall damage%n", method_7334().getName(), (int) Math.ceil(field_6017 - 3.0F));
            }
            field_6017 = 0.0F;
        }
        double vy = onGround && v.field_1351 < 0 ? 0.0 : v.field_1351;
        if (!method_5740()) vy -= GRAVITY;
        double drag = onGround ? 0.546 : 0.91;
        method_18799(new class_243(v.field_1352 * drag, vy * 0.98, v.field_1350 * drag));
    }
}
