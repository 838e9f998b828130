package net.minecraft;

/** Stand-in for Minecraft's Screen (class_437): an open menu, and the Control-key test. */
public class class_437 {

    private static final int KEY_LEFT_CONTROL = 341;
    private static final int KEY_RIGHT_CONTROL = 345;

    /** hasControlDown */
    public static boolean method_25441() {
        return class_3675.isKeyDown(KEY_LEFT_CONTROL) || class_3675.isKeyDown(KEY_RIGHT_CONTROL);
    }
}
