/*
 * Registers three sound events under the customumbrella namespace during static initialization, in
 * field order. Each event is built from the same id that serves as its registry key.
 */
package ZaldeTia.customumbrella.common.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** Registers all custom sound events required by the mod. */
public final class ModSounds {

    public static final class_3414 UMBRELLA_OPEN = registerSound("umbrella_open");
    public static final class_3414 UMBRELLA_CLOSE = registerSound("umbrella_close");
    public static final class_3414 UMBRELLA_WIND = registerSound("umbrella_wind");

    private static class_3414 registerSound(String name) {
        // For "umbrella_open" the id is customumbrella:umbrella_open, and it is used both as the
        // key and to create the event.
        class_2960 id = new class_2960("customumbrella", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static void init() {
        // Triggers class-loading in the common initializer.
    }

    private ModSounds() {}
}
