package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's InputUtil (class_3675): which keys (GLFW codes) are down. */
public final class class_3675 {

    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    private class_3675() {}

    public static boolean isKeyDown(int code) {
        return DOWN.contains(code);
    }

    /**
     * A key goes down or up, as the keyboard reports it. Key bindings hear it only while no
     * screen is open; an open screen takes the keys, as in the game.
     */
    public static void setKeyDown(int code, boolean down) {
        if (down) DOWN.add(code); else DOWN.remove(code);
        if (class_310.method_1551().field_1755 == null || !down) class_304.onKey(code, down);
    }

    /** InputUtil.Type */
    public enum class_307 {
        /** KEYSYM: GLFW key codes */
        field_1668
    }
}
