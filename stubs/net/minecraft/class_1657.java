package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerEntity (class_1657): profile, abilities, inventory, and spectator mode. */
public class class_1657 extends class_1309 {

    private final GameProfile profile;
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();
    public boolean spectator;

    public class_1657(int id, GameProfile profile, class_1937 world) {
        super(id, profile.getId(), world);
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** isSpectator */
    public boolean method_7325() {
        return spectator;
    }

    @Override
    public class_1799 method_6047() {
        // Reads any selected slot in this stub, unlike Minecraft, which gives the empty stack
        // outside hotbar slots 0-8.
        return inventory.main[inventory.selectedSlot];
    }

    @Override
    public class_1799 method_6079() {
        return inventory.offHand;
    }
}
