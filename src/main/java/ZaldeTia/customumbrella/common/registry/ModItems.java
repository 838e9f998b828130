/*
 * Registers the one umbrella item under customumbrella:custom_umbrella when this class is first
 * initialized. The empty init method only forces that load.
 */
package ZaldeTia.customumbrella.common.registry;

import ZaldeTia.customumbrella.common.item.CustomUmbrellaItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Handles registration of all item instances exposed by the mod. */
public final class ModItems {

    public static final class_1792 CUSTOM_UMBRELLA = register(
            "custom_umbrella",
            new CustomUmbrellaItem(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Returns what the registry call returns, and that result is the value the public field keeps.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("customumbrella", name), item);
    }

    public static void init() {
        // Triggers class-loading and registration.
    }

    private ModItems() {}
}
